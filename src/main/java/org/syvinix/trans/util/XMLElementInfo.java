package org.syvinix.trans.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.genemania.dw.util.DefParams;
import org.jdom.Element;

/**
 * One element of the BIND element layout: its name and its dotted path from the root. The layout
 * is a skeleton BIND xml file on the class path, named by the setting DefBINDElementsFile.
 */
public class XMLElementInfo {

	/**
	 * The loaded entries by element name, each list in document order.
	 */
	private static HashMap<String, ArrayList<XMLElementInfo>> elementsMap = new HashMap<String, ArrayList<XMLElementInfo>>();
	private String fullName;

	private XMLElementInfo(String fullName) {
		this.fullName = fullName;
	}

	/**
	 * The element's dotted path from the root, as XMLUtil.getPathToRoot(element, "") gives it.
	 */
	public String getFullName() {
		return fullName;
	}

	/**
	 * All entries for this element name; an empty list when there are none.
	 */
	public static ArrayList<XMLElementInfo> getByName(String name) {
		ArrayList<XMLElementInfo> xeiList = elementsMap.get(name);
		// A copy is returned, so a caller that changes the list leaves the loaded layout as it
		// was.
		return xeiList == null ? new ArrayList<XMLElementInfo>() : new ArrayList<XMLElementInfo>(xeiList);
	}

	/**
	 * Loads each distinct element path of the layout file; loading again adds no duplicate.
	 */
	public static void readFromFile() throws Exception {
		String fileName = DefParams.getDefaultProp("DefBINDElementsFile");
		// The layout is looked up from the class path root. When the resource is missing,
		// getResource gives null and this line throws.
		addElement(XMLUtil.readSchemaBasedXML(XMLElementInfo.class.getResource("/" + fileName).toString()));
	}

	private static void addElement(Element element) {
		String fullName = XMLUtil.getPathToRoot(element, "");
		// Entries are grouped by bare element name. A name found under several parents gets one
		// entry per distinct path.
		ArrayList<XMLElementInfo> xeiList = elementsMap.get(element.getName());
		if (xeiList == null) {
			xeiList = new ArrayList<XMLElementInfo>();
			elementsMap.put(element.getName(), xeiList);
		}
		boolean found = false;
		for (int i = 0; i < xeiList.size(); i++) {
			// A path already listed is not added again. That is why reading the layout twice
			// leaves the counts unchanged.
			found = found || xeiList.get(i).getFullName().equals(fullName);
		}
		if (!found) {
			xeiList.add(new XMLElementInfo(fullName));
		}
		// Children are visited in document order, so each list keeps its paths in the order they
		// first appear.
		List<?> children = element.getChildren();
		for (int i = 0; i < children.size(); i++) {
			addElement((Element) children.get(i));
		}
	}
}
