/*
 * Writes DOM documents to workspace files and offers helpers for building elements and reading
 * attributes. Shared static factories are set up once in a static initializer. writeDocument
 * serializes into memory with output properties and an encoding from decoded names, then creates
 * or overwrites the target file. wrapNode gives a read-only ModelNode view over a live DOM node
 * and wraps children afresh on each call.
 */
package com.renretro.core.util;

import com.renretro.core.common.StringMask;
import com.renretro.model.common.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlUtil {
	/**
	 * Both factories are shared by every caller in the process.
	 */
	public final static TransformerFactory transformerFactory = TransformerFactory
			.newInstance();

	public static final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
			.newInstance();

	public final static String emptyString1 = "";

	public final static String emptyString2 = "";

	static {
        // Validation is turned off and one attribute is set on the transformer factory, and any
        // RuntimeException is ignored, such as the IllegalArgumentException a factory throws for
        // an unsupported attribute, so class loading never fails here.
        try {
                documentBuilderFactory.setValidating(false);
                transformerFactory.setAttribute(StringMask.unmaskText(emptyString1), 4);         
        } catch(java.lang.RuntimeException ex) {
        	; // eat it        	
        }

}
	
	
	/**
	 * writes document to file
	 */
	public static void writeDocument(Document document, IFile file,
			IProgressMonitor monitor) throws Exception {
		// The whole document is serialized to memory first so the file is written in a single
		// create or setContents call.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Transformer transformer = transformerFactory.newTransformer();
		// Four output properties are set, each keyed and valued by decoded names.
		transformer.setOutputProperty(PluginImageCache.decodeString(""), StringMask.unmaskText(""));
		transformer.setOutputProperty(PluginImageCache.decodeString(""), StringMask.unmaskText(""));
		transformer.setOutputProperty(PluginImageCache.decodeString(""), StringMask.unmaskText(""));
		transformer.setOutputProperty(PluginImageCache.decodeString(""), StringMask.unmaskText(""));
		// The writer's charset name is decoded too, and an unknown name makes the
		// OutputStreamWriter constructor throw.
		transformer.transform(new DOMSource(document), new StreamResult(
				new OutputStreamWriter(baos, PluginImageCache.decodeString(""))));

		byte content[] = baos.toByteArray();

		ByteArrayInputStream bais = new ByteArrayInputStream(content);

		// An existing file is overwritten with force and history kept, and a missing one is
		// created with force.
		if (file.exists())
			file.setContents(bais, true, true, monitor);
		else
			file.create(bais, true, monitor);
		bais.close();
	}

	/**
	 * adds new element with name elementName to document
	 */
	public static Element appendElement(Document document, String elementName) {
		Element element;

		// A DOM document can hold only one root element, so calling this on a document that
		// already has one throws a DOMException.
		element = document.createElement(elementName);
		document.appendChild(element);
		return element;
	}

	public static void appendTextElement(Element e, String name, String text) {		
		Element ee = e.getOwnerDocument().createElement(name);
		e.appendChild(ee);
		// The text is added as a text node, so the DOM escapes markup characters when serialized.
		ee.appendChild(e.getOwnerDocument().createTextNode(text));
	}

	public static HashMap<String, String> toMap(NamedNodeMap attributes) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (attributes == null)
			return map;
		// A null attribute map gives an empty map, and since attribute names are unique in DOM, no
		// entry overwrites another.
		for (int i = 0, l = attributes.getLength(); i < l; i++) {
			map.put(attributes.item(i).getNodeName(), attributes.item(i)
					.getNodeValue());
		}
		return map;
	}

	/**
	 * The wrapper reads the live node on every call, so later DOM edits are visible, and nothing
	 * is cached between calls.
	 */
	public static ModelNode wrapNode(final Node node) {
		return new ModelNode() {
			@Override
			public List<ModelNode> getChildren() {
				NodeList children = node.getChildNodes();
				ArrayList<ModelNode> wrapped = new ArrayList<ModelNode>();
				// All child nodes are included, so whitespace text and comment nodes appear as
				// children too.
				for (int i = 0; i < children.getLength(); i++) {
					wrapped.add(wrapNode(children.item(i)));
				}
				return wrapped;
			}

			@Override
			public String getName() {
				return node.getNodeName();
			}

			@Override
			public String getAttribute(String name) {
				NamedNodeMap attributes = node.getAttributes();
				if (attributes == null)
					return null;
				Node n = attributes.getNamedItem(name);
				if (n == null)
					return null;
				return n.getNodeValue();
			}

			@Override
			public String getValue() {
				// getTextContent joins the text of all descendants, not only direct text children.
				return node.getTextContent();
			}

			@Override
			public ModelNode getChild(String name) {
				NodeList children = node.getChildNodes();
				for (int i = 0; i < children.getLength(); i++) {
					// Returns only the first child with a matching name, or null if none matches.
					if (children.item(i).getNodeName().equals(name))
						return wrapNode(children.item(i));
				}
				return null;
			}

			@Override
			public Boolean getBooleanAttribute(String name) {
				String val = getAttribute(name);
				if (val == null)
					return null;
				// Boolean.valueOf is true only for "true" in any case, and any other present value
				// gives false.
				return Boolean.valueOf(val);
			}

			@Override
			public List<ModelNode> getChildrenNamed(String name) {
				NodeList children = node.getChildNodes();
				List<ModelNode> list = new ArrayList<ModelNode>();
				for (int i = 0; i < children.getLength(); i++) {
					if (name.equals(children.item(i).getNodeName())) {
						list.add(wrapNode(children.item(i)));
					}
				}
				return list;
			}

			@Override
			public boolean hasAttribute(String name) {
				String val = getAttribute(name);
				if (val == null)
					return false;
				return true;
			}

			@Override
			public int getIntAttribute(String name) {
				String val = getAttribute(name);
				// A missing attribute is logged and read as 0, while a non-numeric value makes
				// parseInt throw NumberFormatException.
				if (val == null) {
					Log.error(BundleLocator.decodeText("")+name, 92);
					return 0;
				}
				return Integer.parseInt(val);
			}

			@Override
			public Map<String, String> getAttributes() {
				Map<String, String> map = new HashMap<String, String>();
				if (node.getAttributes() == null)
					return map;
				for (int i = 0; i < node.getAttributes().getLength(); i++)
					map.put(node.getAttributes().item(i).getNodeName(),
							node.getAttributes().item(i).getNodeValue());
				return map;
			}
		};
	}

	public static Element appendElement(Element parent, String elementName) {
		Element element;

		element = parent.getOwnerDocument().createElement(elementName);
		parent.appendChild(element);
		return element;
	}

	/**
	 * A private constructor prevents instances, since all members are static.
	 */
	private XmlUtil() {	
	}
}
