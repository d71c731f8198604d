package org.syvinix.trans.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.TreeMap;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;

/**
 * Specialized mining support for PSIMI xml data.
 */
public class PSIMIMinerXML extends PSIMIMiner {
	/**
	 * Current interaction under inspection; the mine and getAtt methods read it instead of taking
	 * a parameter, so they are only valid inside the minePSIMI loop.
	 */
	private Element interactionE;
	private Namespace psins; // psi namespace

	protected PSIMIMinerXML(String inputFileName, String reportFileName,
			String miningType) throws Exception {
		super(inputFileName, reportFileName, miningType);
		psins = Namespace.getNamespace("net:sf:psidev:mi");
	}

	/**
	 * Mine the psimi data looking for the values of specific terms such as
	 * detection method, interactor type, interactor xref and other attributes.
	 */
	@Override
	protected void minePSIMI(String inputFileName) throws IOException,
			JDOMException {
		// termMap and interactionCnt are reset on every call, so each file starts from empty
		// counts.
		termMap = new TreeMap<String, Integer>();
		interactionCnt = 0;
		Element entrySetE = XMLUtil.readSchemaBasedXML(inputFileName);
		Element entryE = entrySetE.getChild("entry", psins);
		ArrayList<Element> interactionsList = new ArrayList<Element>();
		interactionsList.addAll(entryE.getChild("interactionList", psins)
				.getChildren("interaction", psins));

		for (int i = 0; i < interactionsList.size(); i++) {
			interactionE = interactionsList.get(i);
			// A complex is any interaction that carries a "Complex Number of Subunits" attribute;
			// it is counted only for that mining type and skipped otherwise, adding to skipCnt.
			if (getAtt("Complex Number of Subunits") != null) {
				if (!"Complex Number of Subunits".equals(miningType)) {
					skipCnt++;
					continue; // complexes are only counted when mining for subunits
				} else {
					interactionCnt++;
				}
			}
			// For subunit mining, only interactions that are complexes reach the count; for every
			// other type each non-complex interaction counts once.
			if (!"Complex Number of Subunits".equals(miningType)) {
				interactionCnt++;
			}

			if ("interactionDetectionMethod".equals(miningType)) {
				mineDetMethod();
			} else if ("interactorType".equals(miningType)) {
				mineInteractorType();
			} else if ("Complex Number of Subunits".equals(miningType)) {
				mineComplexSubunits();
			} else if ("BIND Interaction Division".equals(miningType)) {
				mineBINDDivCategory();
			} else if ("xref".equals(miningType)) {
				mineInteractorXRef();
			} else {
				// An unknown mining type fails on the first interaction, so a file with no
				// interactions passes without error.
				throw new IllegalArgumentException(
						"Unsupported mining request: " + miningType);
			}
		}// foreach interaction
		// Called once per file, after all interactions have been tallied into termMap.
		super.incrementCounts(inputFileName);
	}

	@Override
	protected void mineDetMethod() {
		ArrayList<Element> expDescList = new ArrayList<Element>();
		expDescList.addAll(interactionE.getChild("experimentList", psins)
				.getChildren("experimentDescription", psins));
		for (int i = 0; i < expDescList.size(); i++) {
			Element intDetMetE = expDescList.get(i).getChild(
					"interactionDetectionMethod", psins);
			String detMethod = intDetMetE.getChild("names", psins)
					.getChild("shortLabel", psins).getTextTrim();
			trackTermCnt(detMethod);
		}// foreach expDesc
	}

	/**
	 * Sample paticipates: <participant id="1"> <interactor id="1">
	 * <names><shortLabel>MAGOH</shortLabel></names>
	 * <fullName>mago-nashi protein homolog (D. melanogaster)</fullName>
	 * <available>true</available> <cellType><names><shortLabel>HeLa</shortLabel
	 * ></names></cellType> <organism ncbiTaxId="9606"> <names>
	 * <shortLabel>human</shortLabel> <fullName>Homo sapiens</fullName>
	 * </names></organism> <interactorType>
	 * <names><shortLabel>protein</shortLabel></names> </interactorType>...
	 */
	@Override
	protected void mineInteractorType() {
		ArrayList<Element> partList = new ArrayList<Element>();
		partList.addAll(interactionE.getChild("participantList", psins)
				.getChildren("participant", psins));
		for (int i = 0; i < partList.size(); i++) {
			Element interactorE = partList.get(i).getChild("interactor", psins);
			Element interTypeE = interactorE.getChild("interactorType", psins);
			trackTermCnt(interTypeE.getChild("names", psins)
					.getChild("shortLabel", psins).getTextTrim());
		}// foreach participant
	}

	/**
	 * <participant id="1"> <interactor id="1">
	 * <names><shortLabel>MAGOH</shortLabel></names>
	 * <fullName>mago-nashi protein homolog (D. melanogaster)</fullName>
	 * <available>true</available> <cellType><names><shortLabel>HeLa</shortLabel
	 * ></names></cellType> <organism ncbiTaxId="9606">
	 * <names><shortLabel>human</shortLabel
	 * ><fullName>Homo sapiens</fullName></names></organism> <xref>
	 * <primaryRef db="uniprotkb" id="P61326" secondary=""/> </xref>...
	 */
	@Override
	protected void mineInteractorXRef() {
		ArrayList<Element> partList = new ArrayList<Element>();
		partList.addAll(interactionE.getChild("participantList", psins)
				.getChildren("participant", psins));
		for (int i = 0; i < partList.size(); i++) {
			Element interactorE = partList.get(i).getChild("interactor", psins);
			// Stops at the first participant without an inline interactor, so later participants
			// of this interaction are not counted.
			if (interactorE == null) {
				System.err.println("No interactor. InteractorRef not supported: "
						+ partList.get(i));
				return;
			}
			ArrayList<Element> xrefList = new ArrayList<Element>();
			Element xrefE = interactorE.getChild("xref", psins);

			if (xrefE != null) {
				// Adds the primaryRef before the secondaryRefs, so each db is counted once per
				// reference, primary or secondary.
				xrefList.add(xrefE.getChild("primaryRef", psins));
				xrefList.addAll(xrefE.getChildren("secondaryRef", psins));
			}

			for (int j = 0; j < xrefList.size(); j++) {
				trackTermCnt(xrefList.get(j).getAttributeValue("db"));
			}// foreach xref
		}// foreach participant
	}

	@Override
	protected void trackAtt(String attName) {
		String attVal = getAtt(attName);
		if (attVal != null) {
			trackTermCnt(attVal);
		}
	}

	/**
	 * For the fragment with a single interaction: <attributeList>
	 * <attribute>keywords</attribute> <attribute> <![CDATA[
	 * bind: {relationshipid}
	 * 35229;{relationshipdesc}molecular_interaction;{relationshipaccession}0010435
	 * ; {entity1moleculetype}0250;{entity1moleculaccession}4730472;{entity1desc}
	 * Mex67;{entity2moleculetype}0250
	 * ;{entity2moleculaccession}4731190;{entity2desc}Mtr2;{relationshiptargetid}
	 * 38241; {organismofnatureid}9606;]]> </attribute></attributeList>
	 */
	@Override
	protected String getAtt(String attName) {
		Element attListE = interactionE.getChild("attributeList", psins);
		// No attributeList means no attributes, reported as null just like a missing name.
		if (attListE == null) {
			return null;
		}
		ArrayList<Element> attList = new ArrayList<Element>();
		attList.addAll(attListE.getChildren("attribute", psins));
		String attVal = null;
		for (int i = 0; i < attList.size(); i++) {
			Element attE = attList.get(i);
			// Matches on the trimmed name attribute, and only the first matching attribute is
			// returned; getValue joins all descendant text, CDATA included.
			if (attE.getAttributeValue("name").trim().equals(attName)) {
				attVal = attE.getValue();
				break;
			}
		}// foreach attribute
		return attVal;
	}
}// class
