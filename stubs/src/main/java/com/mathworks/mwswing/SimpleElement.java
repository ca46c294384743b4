/*
 * Stand-in for the host's simple XML element: a tag name, attributes and child elements.
 */
package com.mathworks.mwswing;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class SimpleElement {

    private final Element fElement;

    SimpleElement(Element element) {
        fElement = element;
    }

    public String getTagName() {
        return fElement.getTagName();
    }

    /** The attribute's value, or null when the element has no such attribute. */
    public String getAttribute(String name) {
        return fElement.hasAttribute(name) ? fElement.getAttribute(name) : null;
    }

    /** The child elements with the given tag name, in document order. */
    public List<SimpleElement> getChildren(String tagName) {
        List<SimpleElement> children = new ArrayList<>();
        NodeList nodes = fElement.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element && ((Element) node).getTagName().equals(tagName)) {
                children.add(new SimpleElement((Element) node));
            }
        }
        return children;
    }
}
