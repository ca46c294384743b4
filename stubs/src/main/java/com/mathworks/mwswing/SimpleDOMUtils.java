/*
 * Stand-in for the host's simple XML reader: parses a document into its root SimpleElement.
 */
package com.mathworks.mwswing;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public final class SimpleDOMUtils {

    private SimpleDOMUtils() {
    }

    /** Reads the whole stream and closes it. */
    public static SimpleElement read(InputStream input) throws IOException {
        try (InputStream in = input) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return new SimpleElement(factory.newDocumentBuilder().parse(in).getDocumentElement());
        } catch (SAXException | ParserConfigurationException e) {
            throw new IOException("Cannot read the XML document: " + e.getMessage(), e);
        }
    }
}
