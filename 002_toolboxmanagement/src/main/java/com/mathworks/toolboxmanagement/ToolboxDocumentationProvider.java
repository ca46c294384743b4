/*
 * Finds a toolbox's top-level documentation page and opens it in the MATLAB help browser. The
 * constructor reads the help_location element from the toolbox's info.xml and resolves it against
 * the folder holding that file. It then reads helptoc.xml in that help folder and takes the target
 * attribute of the first tocitem. callback evaluates a MATLAB web command on the stored path. Any
 * parse error or missing element leaves the path null instead of throwing.
 */
package com.mathworks.toolboxmanagement;

import com.mathworks.addons_common.DocumentationProvider;
import com.mathworks.mvm.context.MvmContext;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ToolboxDocumentationProvider implements DocumentationProvider {

    /**
     * Null when resolution failed; String.valueOf in callback then yields the text "null" instead
     * of throwing.
     */
    String fTopLevelDocPage;

    ToolboxDocumentationProvider(File infoXmlFile) {
        fTopLevelDocPage = getTopLevelDocumentationFileLocation(infoXmlFile);
    }

    public void callback() {
        // Single quotes are doubled so the path stays one MATLAB string literal
        MvmContext.get().eval("web '" + String.valueOf(fTopLevelDocPage).replace("'", "''") + "' -helpbrowser");
    }

    private String getHelpLocation(File infoXmlFile) throws IOException,
            SAXException, ParserConfigurationException {
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        // External entities and external DTD loading are switched off, so parsing reads only the
        // given file.
        docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        docBuilderFactory.setExpandEntityReferences(false);
        DocumentBuilder helpLocationDocBuilder = docBuilderFactory.newDocumentBuilder();
        // DefaultHandler ignores warnings and recoverable errors and rethrows fatal ones, so only
        // fatal parse errors reach the caller.
        helpLocationDocBuilder.setErrorHandler(new DefaultHandler());
        Document doc = helpLocationDocBuilder.parse(infoXmlFile);
        doc.getDocumentElement().normalize();
        NodeList nodeList = doc.getDocumentElement().getElementsByTagName("help_location");
        // Takes the text of the first help_location element; if that element or its text is
        // missing, item(0) returns null and the NullPointerException is caught by the caller.
        String helpLocation = nodeList.item(0).getChildNodes().item(0).getNodeValue();
        return new File(infoXmlFile.getParent(), helpLocation).getAbsolutePath();
    }

    private String getTopLevelDocumentationFileLocation(File infoXmlFile) {
        try {
            String helpLocation = getHelpLocation(infoXmlFile);
            String tocTarget = getFirstTOCItemTarget(new File(helpLocation, "helptoc.xml"));
            // For example, help_location "html" in /tb/info.xml and a first target "index.html"
            // give /tb/html/index.html.
            return new File(helpLocation, tocTarget).getAbsolutePath();
        }
        catch (IOException|ParserConfigurationException|SAXException|NullPointerException e) {
            return null;
        }
    }

    private String getFirstTOCItemTarget(File helpTocXmlFile) throws ParserConfigurationException, IOException, SAXException {
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        docBuilderFactory.setExpandEntityReferences(false);
        DocumentBuilder builder = docBuilderFactory.newDocumentBuilder();
        builder.setErrorHandler(new DefaultHandler());
        Document doc = builder.parse(helpTocXmlFile);
        doc.getDocumentElement().normalize();
        NodeList nodeList = doc.getDocumentElement().getElementsByTagName("tocitem");
        // Only the first tocitem in document order is used, and a tocitem without a target
        // attribute gives a null Node here.
        Node target = nodeList.item(0).getAttributes().getNamedItem("target");
        return target.getNodeValue();
    }
}
