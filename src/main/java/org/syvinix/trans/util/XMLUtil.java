package org.syvinix.trans.util;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;

import org.genemania.dw.util.GenUtil;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Helper class to process common jdom operations.
 */
public final class XMLUtil {

	public static final String XSI_NAME = "xsi";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String SCHEMA_LOC_ATT = "schemaLocation";
	public static final String XML_FILE_SUFFIX = ".xml";
	public static final String DEF_PARSER = "org.apache.xerces.parsers.SAXParser";
	public static final String XERCES_PARSER = "org.apache.xerces.parsers.SAXParser";
	private static final String PREFIX_XERCES = "http://apache.org/xml/";
	public static final String CONT_FATAL_FEATURE_XERCES = PREFIX_XERCES
			+ "features/continue-after-fatal-error";
	public static final String DYNAMIC_CHECK_FEATURE_XERCES = PREFIX_XERCES
			+ "features/validation/dynamic";
	public static final String BUF_PROP_XERCES = PREFIX_XERCES
			+ "properties/input-buffer-size";
	private static PrintWriter log = GenUtil.getDefaultLog();
	private static SAXBuilder builder; // default parser

	private XMLUtil() {
	}

	/**
	 * Read a schema based xml file.
	 * 
	 * use: builder.setFeature(DYNAMIC_CHECK_FEATURE_XERCES, true); for schema
	 * validation
	 * 
	 * @param inputFileName
	 *            xml file to read
	 * @return the root element of the document
	 * @throws JDOMException
	 * @throws IOException
	 */
	public static Element readSchemaBasedXML(String inputFileName)
			throws JDOMException, IOException {
		// A new builder is made on each call and stored in the shared static field, so concurrent
		// reads replace each other's parser.
		builder = new SAXBuilder(DEF_PARSER, false);
		builder.setFeature(DYNAMIC_CHECK_FEATURE_XERCES, true);
		builder.setFeature(CONT_FATAL_FEATURE_XERCES, true);
		// do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// Sets the Xerces input buffer size to 16.
		builder.setProperty(BUF_PROP_XERCES, 16);
		Document doc = builder.build(inputFileName);
		return doc.getRootElement();
	}

	/**
	 * Get the reverse path from this element to root element.
	 * 
	 * @param element
	 *            element to start from
	 */
	public static String getReversePathToRoot(Element element, String name) {
		// An empty name starts the path at this element; a non-empty one is extended with it.
		if (name.length() == 0) {
			name = element.getName();
		} else {
			name = name + "." + element.getName();
		}
		// Recursion stops when the parent is the Document, so name ends with the root element;
		// e.g. c under b under a gives "c.b.a".
		if (!(element.getParent() instanceof Document)) {
			return XMLUtil.getReversePathToRoot((Element) element.getParent(),
					name);
		}
		return name;
	}

	public static ArrayList<String> getReversePathAsList(String fullPath) {
		// get list, reverse
		String[] elementNamesArr = fullPath.split("\\.");
		String[] tempArr = new String[elementNamesArr.length];
		int j = 0;
		for (int i = elementNamesArr.length - 1; i >= 0; i--) {
			tempArr[j++] = elementNamesArr[i];
		}
		ArrayList<String> tempList = new ArrayList<String>(Arrays
				.asList(tempArr));
		return tempList;
	}

	/**
	 * Get the path from root element to this element, inclusive.
	 * 
	 * @param element
	 *            element to end at
	 */
	public static String getPathToRoot(Element element, String name) {
		String fullPath = getReversePathToRoot(element, name);
		// get list, reverse
		ArrayList<String> tempList = getReversePathAsList(fullPath);
		// append
		fullPath = "";
		// Rebuilds the path root-first with dots only between names, e.g. "a.b.c".
		for (int i = 0; i < tempList.size(); i++) {
			fullPath = fullPath + tempList.get(i);
			if (i != tempList.size() - 1) {
				fullPath = fullPath + ".";
			}
		}// append
		return fullPath;
	}

	/**
	 * Dump this xml to a file.
	 * 
	 * @param fileName
	 *            file to dump to
	 */
	public static void dump(Element rootElement, String fileName)
			throws IOException {
		BufferedWriter bw = new BufferedWriter(new FileWriter(fileName));
		// The document is written to the buffer before the flush; the file is closed even when
		// writing fails.
		try {
			dump(rootElement, bw);
			System.out.println("Dumped xml file: " + fileName);
			bw.flush();
		} finally {
			bw.close();
		}
	}

	/**
	 * Dump this xml to a writer.
	 * 
	 * @param bw
	 *            writer to dump to
	 */
	public static void dump(Element rootElement, BufferedWriter bw)
			throws IOException {
		Format formatter = Format.getPrettyFormat();
		// Empty elements are written as start and end tag pairs instead of the self-closing form.
		formatter.setExpandEmptyElements(true);
		formatter.setOmitDeclaration(false);
		XMLOutputter xmlPrint = new XMLOutputter(formatter);
		xmlPrint.output(rootElement, bw);
	}

	/**
	 * Make sure this element exists.
	 */
	public static boolean validateExists(String elementName,
			ArrayList<Element> elementList) {
		return elementList.size() > 0;
	}

	/**
	 * Assume each elementList must consist of one(compulsory) element.
	 */
	public static boolean validateSingle(String elementName,
			ArrayList<Element> elementList) {
		return elementList.size() > 0;
	}

	/**
	 * Quasi data validator. Make sure that this element's text value is a
	 * positive integer number.
	 */
	public static boolean validateInt(Element e) {
		// Text that is not an integer throws NumberFormatException rather than returning false;
		// zero and negatives return false.
		if (e.getTextTrim().length() > 0
				&& Integer.parseInt(e.getTextTrim()) > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Convenience method: retrieve the depth of this element given its name.
	 * 
	 * @throws JDOMException
	 */
	public static int getDepth(String elementName) throws JDOMException {
		ArrayList<XMLElementInfo> xeiList = XMLElementInfo.getByName(elementName);
		if (xeiList.size() > 1) {
			System.err.println("Warning 1 - element List: Multiple occurences: "
					+ elementName);
		}
		// Uses the first match even when several exist; an empty list throws
		// IndexOutOfBoundsException. Depth is the number of dot-separated names in the full name.
		String[] parentsArr = xeiList.get(0).getFullName().split("\\.");
		return parentsArr.length;
	}

	/**
	 * Simply returns the list for a compulsory single element. NOTE: If there
	 * are multiple elements in the tree for the same name, the last matching
	 * element found is used.
	 */
	public static ArrayList<Element> getElement(String elementName, Element parent, int index)
			throws JDOMException {
		return getElement(elementName, parent, index, false);
	}

	/**
	 * Return all of the children elements with the given parent and the element
	 * name. Use the point notation for the item of interest. NOTE: If there are
	 * multiple elements in the tree for the same name and multipleFlag is not
	 * set, the last matching element found is used.
	 * 
	 * @return An ArrayList<Element> of children.
	 */
	public static ArrayList<Element> getElement(String elementName, Element parent, int index,
			boolean multipleFlag) throws JDOMException {
		// get parent by reverse comparison
		ArrayList<XMLElementInfo> xeiList = XMLElementInfo.getByName(elementName);
		XMLElementInfo xei = null;
		int cnt = 0;
		for (int i = 0; i < xeiList.size(); i++) {
			// The parent must be one of the names in the full dotted path; the last match wins.
			if (("." + xeiList.get(i).getFullName() + ".").contains("." + parent.getName() + ".")) {
				xei = xeiList.get(i);
				cnt++;
			}
		}
		if (cnt > 1 && !multipleFlag) {
			System.err.println("Warning 2 - element List: Multiple occurences: "
					+ elementName + " under: " + parent.getName() + " "
					+ xeiList.size());
		}
		if (cnt == 0) {
			System.err.println("Warning 3 - element List: No such element: "
					+ elementName + " under " + parent.getName());
		}
		ArrayList<Element> tempList = new ArrayList<Element>();
		// get full linked list to the target, drill to it
		if (multipleFlag) {
			// In multiple mode every entry for the name is used, not only those matched under the
			// parent.
			for (int i = 0; i < xeiList.size(); i++) {
				xei = xeiList.get(i);
				String[] parentsArr = xei.getFullName().split("\\.");
				tempList.addAll(XMLUtil.getTargetChildren(parent, parentsArr, index));
			}
		} else if (xei != null) { // insignificant diff between multi and simple..
			// When nothing matched, the list stays empty.
			String[] parentsArr = xei.getFullName().split("\\.");
			tempList.addAll(XMLUtil.getTargetChildren(parent, parentsArr, index));
		}
		if (tempList.size() != 0 && !tempList.get(0).getName().equals(elementName)) {
			System.err.println("Error: Wrong Element retrieved "
					+ tempList.get(0) + " " + elementName);
		}
		return tempList;
	}

	/**
	 * Recursive method: get all children that match the parent tree; relative
	 * index specifies the position in the parent tree array.
	 */
	private static ArrayList<Element> getTargetChildren(Element parent, String[] parentsArr,
			int index) {
		ArrayList<Element> tempList = new ArrayList<Element>();
		tempList.addAll(parent.getChildren(parentsArr[index]));
		ArrayList<Element> targetList = new ArrayList<Element>();
		for (int i = 0; i < tempList.size(); i++) {
			// Descends through every child at each level and joins their results; at the last
			// path index the whole child list is returned.
			if (index < parentsArr.length - 1) {
				targetList.addAll(XMLUtil.getTargetChildren(tempList.get(i), parentsArr,
						index + 1));
			}
		}
		if (index < parentsArr.length - 1) {
			return targetList;
		}
		return tempList;
	}

}// end of class
