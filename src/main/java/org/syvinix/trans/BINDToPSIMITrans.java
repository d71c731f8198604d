/*
 * Converts BIND interaction XML into PSI-MI 2.5 XML trees: one output file for a single input file
 * or, for a directory, one per NCBI taxonomy ID parsed from the file names. translate chooses the
 * files; translateBIND and translateAllInteractions build one entrySet/entry/interactionList tree;
 * translateInteraction builds each interaction from its experiments and two participants through
 * translateInteractor, translateInteractorType and translateInteractorID. Per-interaction state
 * sits in instance fields (badInteractionData, proteinAFlag, proteinBFlag, BINDInteractionID) that
 * these helpers set and addInteraction reads and resets, so interactions must be handled one at a
 * time in that order. The constructor loads the CV mappings that every lookup here depends on, so
 * it must run before translate. Bad interactions that are not skipped are also written to
 * BAD_ENTRIES.txt.
 */
package org.syvinix.trans;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.TreeMap;

import org.genemania.dw.tools.IdentifierMapperService;
import org.genemania.dw.util.DWUtil;
import org.genemania.dw.util.DefParams;
import org.genemania.dw.util.GenUtil;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.syvinix.trans.util.XMLElementInfo;
import org.syvinix.trans.util.XMLUtil;

/**
 * 
 * 
 *          This class inherits PSIMITrans class, overrides the translate method
 *          in the base class and translates BIND data in xml format into
 *          PSIMI25 format. Other methods are BIND specific.
 */

public class BINDToPSIMITrans extends PSIMITrans {
	/**
	 * Set by translateInteractorType when participant A (element BIND-Interaction_a) is a protein;
	 * addInteraction reads it and clears it after every interaction.
	 */
	private boolean proteinAFlag = false;
	/**
	 * Same as proteinAFlag, for participant B (BIND-Interaction_b).
	 */
	private boolean proteinBFlag = false;
	/**
	 * Running count of interactions whose participant A was a protein; it is never reset, so it
	 * sums over every file this object translates.
	 */
	private int cntProteinA = 0;
	private int cntProteinB = 0;
	/**
	 * Set from the DefBINDTransComplexes property; when true, translateAllInteractions also runs
	 * the complex translator on each file.
	 */
	private boolean transComplexesFlag = false;
	/**
	 * Set from DefBINDMapIDs; when false, mapXref adds only a plain GI reference and calls no
	 * IdentifierMapperService lookup.
	 */
	private boolean mapIDsFlag = false;
	/**
	 * Set from DefBINDTransProOnly; when true, interactions without two protein participants are
	 * counted as skipped and left out of the output.
	 */
	private boolean transProOnlyFlag = false;
	/**
	 * Set from DefBINDCleanData; when true, bad interactions are left out of the output tree but
	 * are still written to BAD_ENTRIES.txt.
	 */
	private boolean cleanDataFlag = false;
	/**
	 * Counts interactions that pass the protein-only filter, including bad ones; like the other
	 * counters it is never reset.
	 */
	private int cntTransInteraction = 0;
	/**
	 * Counts interactions dropped by the protein-only filter.
	 */
	private int cntNonTransInteraction = 0;
	private int cntTotalInteraction = 0;
	/**
	 * Counts bad interactions written to BAD_ENTRIES.txt.
	 */
	private int cntBadInteraction = 0;
	/**
	 * ID of the interaction being translated, or NO_VALUE when it has no single positive integer
	 * ID; addInteraction uses it as the map key.
	 */
	private String BINDInteractionID = null;

	/**
	 * Static, so every instance shares it: maps BIND interaction ID to the assigned PSI-MI
	 * interaction ID. A repeated BIND ID overwrites the earlier entry, and all interactions
	 * without a valid ID share the NO_VALUE key. A directory run clears it when it moves to a new
	 * tax ID.
	 */
	protected static TreeMap<String, String> interactionsMap = new TreeMap<String, String>();
	/**
	 * Static map of BIND ID to PSI-MI ID for bad interactions only; cleared together with
	 * interactionsMap.
	 */
	protected static TreeMap<String, String> badInteractionsMap = new TreeMap<String, String>();
	/**
	 * Tax IDs as strings, kept unique by addSpecies and logged by dumpBINDSpecies.
	 */
	protected ArrayList<String> BINDSpeciesList = new ArrayList<String>();
	/**
	 * Absolute path of the file being read; stored in the BAD Data File attribute and passed to
	 * the complex translator.
	 */
	protected String fileName = null;
	/**
	 * Writer for BAD_ENTRIES.txt; opened and closed by translate, used by addInteraction and
	 * handed to the complex translator.
	 */
	protected BufferedWriter bw = null;
	protected String inputFilesPath = null;
	/**
	 * PSI-MI namespace set by setEntrySet; every element built here uses it, so setEntrySet must
	 * run before the other builders, which translateBIND makes sure of.
	 */
	protected Namespace psins = null;
	/**
	 * Next participant ID; this and the three counters below start at 1, rise by one per use and
	 * are not reset between organisms, so IDs keep rising across all output files of one run.
	 */
	protected int partID = 1;
	protected int interactionID = 1;
	protected int interactorID = 1;
	protected int expID = 1;
	/**
	 * Tax ID parsed from the current file name; it holds the field default 0 until the first file
	 * is read.
	 */
	protected int currentTaxID;
	/**
	 * Raised by translateInteraction or translateInteractor when a required ID or label is
	 * missing; addInteraction reads it and lowers it again.
	 */
	protected boolean badInteractionData = false;

	protected BINDToPSIMITrans() {
	}

	/**
	 * Reads the four option flags from the default properties, then loads the BIND element info
	 * and the bind-to-psimi CV mappings that the getMappedEntry calls below depend on.
	 */
	protected BINDToPSIMITrans(String inputFilesPath) throws Exception {
		log = GenUtil.getDefaultLog();

		setInputPath(inputFilesPath);
		// Boolean.parseBoolean is true only for "true" in any case. A missing property or any other
		// text turns the flag off.
		setMapIDsFlag(Boolean.parseBoolean(DefParams.getDefaultProp("DefBINDMapIDs")));
		setTransComplexes(Boolean.parseBoolean(DefParams.getDefaultProp("DefBINDTransComplexes")));
		setTransProOnly(Boolean.parseBoolean(DefParams.getDefaultProp("DefBINDTransProOnly")));
		setCleanData(Boolean.parseBoolean(DefParams.getDefaultProp("DefBINDCleanData")));

		XMLElementInfo.readFromFile(); // initialize BIND Elements and load them
										// in a static map
		CVMapEntry.loadCVMappings(DefParams.getDefaultProp("DefBINDPSIMICVFile"), "bind", "psimi");		
	}

	private void setInputPath(String inputFilesPath) {
		this.inputFilesPath = inputFilesPath;

	}

	private void setMapIDsFlag(boolean mapIDsFlag) {
		this.mapIDsFlag = mapIDsFlag;
	}

	private void setTransComplexes(boolean transComplexes) {
		this.transComplexesFlag = transComplexes;

	}

	private void setTransProOnly(boolean transProOnly) {
		this.transProOnlyFlag = transProOnly;
	}

	
	private void setCleanData(boolean cleanDataFlag) {
		this.cleanDataFlag = cleanDataFlag;
	}

	public String getInputFilesPath() {
		return this.inputFilesPath;
	}

	public boolean isTransComplexes() {
		return this.transComplexesFlag;
	}

	public boolean isMapIDs() {
		return this.mapIDsFlag;
	}

	public boolean isTransProsOnly() {
		return this.transProOnlyFlag;
	}
	
	public boolean isCleanData() {
		return this.cleanDataFlag;
	}

	// ===========================================================================================================================

	/**
	 * This method is declared in the base class (PSIMITrans) and
	 * overridden here to translate BIND data into PSIMI 25 format
	 **/
	@Override
	public void translate() throws Exception {
		// Uses getInputFilesPath as either one file or a directory of files, and writes the PSI-MI
		// output plus BAD_ENTRIES.txt into the DefToolsPath directory.
		System.out.println("Translation type: BIND_TO_PSIMI25");
		System.out.println("Translating input: " + getInputFilesPath());

		File sourceFileOrDir = new File(getInputFilesPath());

		if (!isMapIDs()) {
			System.out.println("ID mapping service off.");
		}
		//write all bad interactions to this file
        File badDataFile = new File(DefParams.getDefaultProp("DefToolsPath"), "BAD_ENTRIES.txt");
		// FileWriter without append truncates any earlier BAD_ENTRIES.txt, so each translate call
		// starts the file afresh.
		bw = new BufferedWriter(new FileWriter(badDataFile));
		// A single file gives one output file named after it; any other path is listed as a
		// directory.
		if (sourceFileOrDir.isFile() == true) {
			fileName = sourceFileOrDir.getAbsolutePath();
			// The tax ID is the text between "taxid" and the first "." of the file's own name, so
			// /data/taxid9606.xml gives 9606. A name without "taxid" makes parseInt or substring
			// throw.
			String taxFileName = sourceFileOrDir.getName();
			currentTaxID = Integer.parseInt(taxFileName.substring(taxFileName.indexOf("taxid")
					+ ("taxid").length(), taxFileName.indexOf(".")));
			// Records the file's own tax ID so the species log includes it even when no interactor
			// names it.
			addSpecies(currentTaxID);

			// The UniProt mapping service is flushed and initialised for this tax ID before any
			// lookup, so mapXref queries the current organism.
			if (isMapIDs()) {
				IdentifierMapperService.flush(new String[]{"Uniprot"}, new int[]{currentTaxID});
				IdentifierMapperService.init(new String[]{"Uniprot"}, new int[]{currentTaxID});				
			}

			Element rootElement = XMLUtil.readSchemaBasedXML(fileName);
			// A null entry set makes translateBIND create a fresh entrySet root.
			Element PSIRootElement = translateBIND(null, rootElement);

			String outputFileName = sourceFileOrDir.getName();
			// For example taxid9606.xml becomes taxid9606_PSIMI25.xml; a name without .xml is kept
			// unchanged.
			if (outputFileName.contains(".xml")) {
				outputFileName = outputFileName.replace(".xml", "_PSIMI25.xml");
			}
			outputFileName = new File(new File(DefParams.getDefaultProp("DefToolsPath")).getAbsolutePath(),
					outputFileName).getAbsolutePath();
			XMLUtil.dump(PSIRootElement, outputFileName);

			// Dropping both references before System.gc lets the large trees be reclaimed.
			rootElement = null;
			PSIRootElement = null;
			System.gc();
		} else {
			File[] filesArr = sourceFileOrDir.listFiles();
			// Files of one tax ID share the same name up to the first dot, so sorting by path puts
			// them next to each other and each organism's tree is written once, when the ID
			// changes.
			Arrays.sort(filesArr);
			Element PSIRootElement = null;
			int cnt = 1;
			for (int i = 0; i < filesArr.length; i++) {
				// The check looks for .xml anywhere in the absolute path, not only at its end.
				if (filesArr[i].getAbsolutePath().contains(".xml") != true) {
					continue; // only process .xml files.
				}
				fileName = filesArr[i].getAbsolutePath();
				System.out.println("Processing file: " + (cnt++) + " " + fileName);

				Element rootElement = XMLUtil.readSchemaBasedXML(fileName);

				// dump previous organism's interactions in a file.
				String taxFileName = filesArr[i].getName();
				// Same parse as the single-file case, e.g. taxid559292.xml gives 559292.
				int newTaxID = Integer.parseInt(taxFileName.substring(taxFileName.indexOf("taxid")+ ("taxid").length(), taxFileName.indexOf(".")));

				// A new tax ID ends the previous organism: its mapping data is flushed, its tree
				// written and the shared maps cleared.
				if (newTaxID != this.currentTaxID) {
					if (isMapIDs()) {						
						IdentifierMapperService.flush(new String[]{"Uniprot"}, new int[]{this.currentTaxID});
					}

					// Each organism's output goes to DefToolsPath as taxid<id>_PSIMI25.xml.
					if (PSIRootElement != null) {
						String outputFileName = new File(new File(DefParams
								.getDefaultProp("DefToolsPath")).getAbsolutePath(), "taxid" + currentTaxID
								+ "_PSIMI25" + ".xml").getAbsolutePath();
						XMLUtil.dump(PSIRootElement, outputFileName);

						// clean up old organism's stuff
						PSIRootElement = null;
						outputFileName = null;
						// The static maps are cleared only when a previous tree existed and was
						// written.
						interactionsMap.clear();
						badInteractionsMap.clear();
					}
					this.currentTaxID = newTaxID;
					System.gc();
				}
				// The mapping service is initialised for the current tax ID before each file,
				// including further files of the same organism.
				if (isMapIDs()) {
					IdentifierMapperService.init(new String[]{"Uniprot"}, new int[]{currentTaxID});
				}
				// process one tax id file at a time
				PSIRootElement = translateBIND(PSIRootElement, rootElement);
				rootElement = null;
				System.gc();

			}
			// The last organism's tree is written to DefToolsPath like the earlier ones.
			if (PSIRootElement != null) {
				// Without this, the tree for the last tax ID in the sorted list would never be
				// written.
				String outputFileName = new File(new File(DefParams
						.getDefaultProp("DefToolsPath")).getAbsolutePath(), "taxid"
						+ currentTaxID + "_PSIMI25" + ".xml").getAbsolutePath();
				XMLUtil.dump(PSIRootElement, outputFileName);

				PSIRootElement = null;
				System.gc();
			}
		}
		// The bad-entry writer is flushed and closed only after all files are done.
		bw.flush();
		bw.close();
	}

	// ===========================================================================================================================
	/**
	 * This method gets the root element of BIND xml data, translates to PSIMI 25
	 * format as Element and returns
	 * 
	 * @param entrySetE
	 * @param BINDSubmitE
	 * @return
	 * @throws Exception
	 *             *
	 */
	private Element translateBIND(Element entrySetE, Element BINDSubmitE)
			throws Exception {
		// Reuses the caller's entrySet when given, so several files can fill one tree; only a null
		// starts a new one.
		if (entrySetE == null) {
			entrySetE = setEntrySet();
		}
		translateAllInteractions(entrySetE, BINDSubmitE);
		return entrySetE;
	}

	// ===================================================================================================================================
	// building PSIMI 25 xml file - release 5 - start
	private Element setEntrySet() {
		// Sets the shared namespace used by every element built afterwards.
		psins = Namespace.getNamespace("net:sf:psidev:mi");
		Element entrySetE = new Element("entrySet", psins);
		entrySetE
				.setAttribute(
						"schemaLocation",
						"net:sf:psidev:mi http://psidev.sourceforge.net/mi/rel25/src/MIF25.xsd",
						Namespace.getNamespace("xsi",
								"http://www.w3.org/2001/XMLSchema-instance"));
		// Level 2, version 5 mark the root as PSI-MI 2.5.
		entrySetE.setAttribute("level", "2");
		entrySetE.setAttribute("version", "5");
		return entrySetE;
	}

	/**
	 * Builds the entry with a source named by the CV term mapped for bind and a bibref whose
	 * primaryRef points to BINDTags.PUB_ID under the pubmed database.
	 */
	private Element setEntry() throws JDOMException {
		Element entryE = new Element("entry", psins);
		Element sourceE = new Element("source", psins);
		this.setCVName(sourceE, "bind");
		Element bibRefE = new Element("bibref", psins);
		CVMapEntry CVMapper = CVMapEntry
				.getMappedEntry("pubmed");
		this.setXRef(bibRefE, "primaryRef", CVMapper.getPSIMITerm_SL(),
				CVMapper.getPSIMITermID(), BINDTags.PUB_ID, PSIMITags
						.getRefTypeAccn("source reference"),
				"source reference");
		sourceE.addContent(bibRefE);
		entryE.addContent(sourceE);
		return entryE;
	}

	/**
	 * Builds a names element; a null short label only prints a warning, and the names element is
	 * attached only when it got at least one child.
	 */
	protected void setNames(Element parent, String shortLabel, String fullName) {
		Element namesE = new Element("names", psins);
		if (shortLabel != null) {
			Element shortLabelE = new Element("shortLabel", psins);
			shortLabelE.addContent(shortLabel);
			namesE.addContent(shortLabelE);
		} else {
			System.err.println("No short label provided: " + parent.getName());
		}
		// NO_VALUE is the marker getDefText callers use for missing text, so it never becomes a
		// fullName; shortLabel null with fullName x gives names holding only fullName.
		if ((fullName != null) && fullName.equals("NO_VALUE") != true) {
			Element fullNameE = new Element("fullName", psins);
			fullNameE.addContent(fullName);
			namesE.addContent(fullNameE);
		}
		if (namesE.getChildren().size() > 0) {
			parent.addContent(namesE);
		}
	}

	/**
	 * Names the parent with the PSI-MI short and full terms mapped for sourceTerm.
	 */
	protected void setCVName(Element parent, String sourceTerm) {
		CVMapEntry CVMapped = CVMapEntry.getMappedEntry(sourceTerm);
		setNames(parent, CVMapped.getPSIMITerm_SL(), CVMapped.getPSIMITerm_FL());
	}

	/**
	 * Adds an xref entry whose database name and accession come from the CV term mapped for
	 * sourceTerm and whose refType accession comes from PSIMITags.
	 */
	protected void setCVRef(Element parent, String sourceTerm, String refType, String refElementName,
			String refValue) {
		CVMapEntry CVMapped = CVMapEntry.getMappedEntry(sourceTerm);
		this.setXRef(parent, refElementName, CVMapped.getPSIMITerm_SL(), CVMapped.getPSIMITermID(), refValue,
				PSIMITags.getRefTypeAccn(refType), refType);
	}

	/**
	 * Short form that writes no dbAc, refTypeAc or refType attribute.
	 */
	protected void setXRef(Element parent, String refElementName, String DBName, String DBID) {
		setXRef(parent, refElementName, DBName, null, DBID, null, null);
	}

	protected void setXRef(Element parent, String refElementName, String DBName, String DBAccn,
			String DBID, String refTypeAccn, String refType) {
		// Reuses an existing xref child, so all primaryRef and secondaryRef entries of one parent
		// collect in a single xref element.
		Element xrefE = parent.getChild("xref", psins);
		if (xrefE == null) {
			xrefE = new Element("xref", psins);
			parent.addContent(xrefE);
		}
		setRef(xrefE, refElementName, DBName, DBAccn, DBID, refTypeAccn, refType);
	}

	/**
	 * Appends a ref element unless a child with the same db and id already exists, whatever its
	 * element name or refType; a UniProt ID returned in both mapped lists is thus added once.
	 */
	protected void setRef(Element parent, String name, String DBName, String DBAccn, String DBID,
			String refTypeAccn, String refType) {
		ArrayList<Element> tempList = new ArrayList<Element>();
		tempList.addAll(parent.getChildren());
		boolean found = false;
		for (int i = 0; i < tempList.size(); i++) {
			if (tempList.get(i).getAttributeValue("db").equals(DBName)
					&& tempList.get(i).getAttributeValue("id").equals(DBID)) {
				found = true;
				break;
			}
		}
		if (found != true) {
			Element refE = new Element(name, psins);
			refE.setAttribute("db", DBName);
			if (DBAccn != null) {
				refE.setAttribute("dbAc", DBAccn);
			}
			refE.setAttribute("id", DBID);
			if (refTypeAccn != null) {
				refE.setAttribute("refTypeAc", refTypeAccn);
			}
			if (refType != null) {
				refE.setAttribute("refType", refType);
			}

			parent.addContent(refE);

		}
	}

	// building PSIMI 25 xml file release 5 - end
	// ===================================================================================================================================

	/**
	 * This method extracts interaction list from BINDSubmitE element and set all
	 * interactions one by one
	 * 
	 * @param entrySetE
	 * @param BINDSubmitE
	 * @throws Exception
	 */

	private void translateAllInteractions(Element entrySetE, Element BINDSubmitE)
			throws Exception {
		// Reuses the entry and interactionList already in the tree, so repeated calls for one
		// organism append to the same list.
		Element entryE = entrySetE.getChild("entry", psins);
		if (entryE == null) {
			entryE = this.setEntry();
			entrySetE.addContent(entryE);
		}
		Element interactionListE = entryE.getChild("interactionList", psins);
		if (interactionListE == null) {
			interactionListE = new Element("interactionList", psins);
			entryE.addContent(interactionListE);
		}

		ArrayList<Element> bindIntList = XMLUtil.getElement("BIND-Interaction", BINDSubmitE, 1);
		// Each interaction is finished by addInteraction before the next starts, because the
		// helpers leave per-interaction flags that addInteraction resets.
		for (int i = 0; i < bindIntList.size(); i++) {
			translateInteraction(interactionListE, bindIntList.get(i));
		}
		// The counters are cumulative across calls, and the path printed is the one given to the
		// constructor, not the current file.
		System.out.println("For file: " + this.getInputFilesPath() + ": ");
		System.out.println("Total Interactions: " + cntTotalInteraction + " Translated: "
				+ cntTransInteraction + " Skipped: " + cntNonTransInteraction + " Bad: "
				+ cntBadInteraction + " Int A - Protein: " + cntProteinA + " Int B - Protein: "
				+ cntProteinB);

		if (this.isTransComplexes() == true) {
			if (isTransProsOnly()) {
				// This return also skips dumpBINDSpecies for the call.
				System.err.println("No support for complexes with 'protein only' option");
				return;
			}
			// The counters are passed as int values, so this object continues from the complex
			// translator's counters afterwards.
			BINDToPSIMITransComplex BINDComTrans = new BINDToPSIMITransComplex(
					this.inputFilesPath, this.fileName, psins, interactionID, interactorID,
					partID, expID, bw);
			// Complexes are appended to the same entry as the binary interactions.
			BINDComTrans.translateAllComplexes(entryE, BINDSubmitE);
			interactionID = BINDComTrans.interactionID;
			interactorID = BINDComTrans.interactorID;
			partID = BINDComTrans.partID;
			expID = BINDComTrans.expID;
		}
		// BINDSpeciesList is not cleared here, so each call logs every species gathered so far by
		// this object.
		dumpBINDSpecies();
	}

	/**
	 * Prints both static maps in key order; TreeMap compares the keys as strings, so 10 sorts
	 * before 9.
	 */
	private void listAllInteractions() {
		System.out.println("Listing IDs for all interactions: BIND ID - PSI-MI ID");
		Iterator<String> iterator = interactionsMap.keySet().iterator();
		while (iterator.hasNext()) {
			String intID = iterator.next();
			System.out.println("Int: " + intID + " " + interactionsMap.get(intID));
		}
		System.out.println("Listing IDs for 'bad' interactions: BIND ID - PSI-MI ID");
		iterator = badInteractionsMap.keySet().iterator();
		while (iterator.hasNext()) {
			String intID = iterator.next();
			System.out.println("Bad Int: " + intID + " " + badInteractionsMap.get(intID));
		}
	}

	/**
	 * This method gets BINDInteractionE as parameter then extracts
	 * BIND-Interaction_id; sets as intaraction_id in psimi, calls other methods
	 * to set experiment description and participants of this interaction.
	 * 
	 * @param interactionListE
	 * @param BINDInteractionE
	 * @throws JDOMException
	 * @throws IOException 
	 */

	private void translateInteraction(Element interactionListE, Element BINDInteractionE)
			throws JDOMException, IOException {
		// Builds one interaction: names and identity ref from the BIND ID and description, then
		// experiments, then participants A and B, then the division attribute.
		Element interactionE = new Element("interaction", psins);
		ArrayList<Element> eList = XMLUtil.getElement("Interaction-id",
				BINDInteractionE, XMLUtil.getDepth("BIND-Interaction"));
		// Reset per interaction; it stays NO_VALUE unless exactly one Interaction-id holds a valid
		// integer.
		BINDInteractionID = "NO_VALUE";
		// BINDInteractionID stays NO_VALUE, and the interaction is bad data, unless the first
		// Interaction-id is a positive integer.
		if (XMLUtil.validateSingle("Interaction-id", eList)) {
			if (XMLUtil.validateInt(eList.get(0))) {
				BINDInteractionID = eList.get(0).getTextTrim();
			}
		}
		if (BINDInteractionID.equals("NO_VALUE")) {
			badInteractionData = true;
		}

		eList = XMLUtil.getElement("BIND-descr_simple-descr", BINDInteractionE, XMLUtil.getDepth("BIND-Interaction"));
		String shortLabel = "NO_VALUE";
		if (XMLUtil.validateSingle("BIND-descr_simple-descr", eList)) {
			shortLabel = getDefText(eList.get(0), "NO_VALUE");
		}
		// The simple description serves as both short label and full name; a missing one marks the
		// interaction bad and leaves names without a full name.
		if (shortLabel.equals("NO_VALUE") != true) {
			this.setNames(interactionE, shortLabel, shortLabel);
		} else {
			this.setNames(interactionE, shortLabel, null);
			badInteractionData = true;
		}
		// The identity primaryRef carries the BIND ID, which is the text NO_VALUE when the ID was
		// missing.
		this.setCVRef(interactionE, "bind", "identity", "primaryRef",
				BINDInteractionID);
		
		Element expListE = new Element("experimentList", psins);
		interactionE.addContent(expListE);
		translateExpDesc(expListE, BINDInteractionE, BINDInteractionID);

		Element partListE = new Element("participantList", psins);
		interactionE.addContent(partListE);
		Element partE = new Element("participant", psins);
		// Post-increment gives the first interaction participants 1 and 2 and interactors 1 and 2,
		// the next 3 and 4, and so on across all files.
		partE.setAttribute("id", Integer.toString(partID++));
		partListE.addContent(partE);
		Element interactorE = new Element("interactor", psins);
		partE.addContent(interactorE);
		// Translating participant A may set proteinAFlag and badInteractionData; B likewise sets
		// proteinBFlag.
		translateInteractor(interactorE, BINDInteractionE
				.getChild("BIND-Interaction_a"), interactorID++);

		partE = new Element("participant", psins);
		partE.setAttribute("id", Integer.toString(partID++));
		partListE.addContent(partE);
		interactorE = new Element("interactor", psins);
		partE.addContent(interactorE);
		translateInteractor(interactorE, BINDInteractionE
				.getChild("BIND-Interaction_b"), interactorID++);
		
		// map the BIND division to an attribute
		eList = XMLUtil.getElement("BIND-Rec-coll-descr_descr", BINDInteractionE, XMLUtil.getDepth("BIND-Interaction"));
		// The division attribute is added only when exactly one collection description exists;
		// addAttribute ignores an empty result.
		if(XMLUtil.validateSingle("BIND-Rec-coll-descr_descr", eList))
		{
			String BINDDivision = BINDTags.checkBINDDiv(eList.get(0).getTextTrim());
			this.addAttribute(interactionE, "BIND Interaction Division", BINDDivision);
		
		}		
		
		addInteraction(interactionListE, interactionE);
	}

	private void addInteraction(Element interactionListE, Element interactionE) throws IOException
	{
		// The map entry and the PSI-MI ID are assigned even when the interaction is then skipped
		// or dropped, so IDs in the output may have gaps.
		this.interactionsMap.put(BINDInteractionID, String.valueOf(this.interactionID));
		interactionE.setAttribute("id", Integer.toString(this.interactionID++));
		// Under the protein-only option, an interaction counts as skipped unless both participants
		// are proteins, and its bad flag is cleared without logging.
		if ((transProOnlyFlag == true) && ((proteinAFlag != true) || (proteinBFlag != true))) {
			cntNonTransInteraction++;
			if (badInteractionData == true) {
				badInteractionData = false;
			}
		} else {
			cntTransInteraction++;
			if (badInteractionData != true) {
				interactionListE.addContent(interactionE);
			} else {
				//include bad data in the final file
				if(!cleanDataFlag)
				{
					interactionListE.addContent(interactionE);
				}
				badInteractionData = false;				
				//write bad data into a file
				this.addAttribute(interactionE, "BAD Data File", this.fileName);
				// Each bad interaction is written to BAD_ENTRIES.txt followed by a line break.
				XMLUtil.dump(interactionE, bw); //write all bad interactions to a file
				bw.newLine(); 
				cntBadInteraction++;
				this.badInteractionsMap.put(BINDInteractionID, interactionE
						.getAttributeValue("id"));
			}
		}
		cntTotalInteraction++;
		// Protein counters are bumped and both flags cleared so the next interaction starts fresh.
		if (proteinAFlag == true) {
			cntProteinA++;
		}
		if (proteinBFlag == true) {
			cntProteinB++;
		}
		proteinAFlag = false;
		proteinBFlag = false;
	}
	
	/**
	 * Adds one experimentDescription per BIND-condition, or a single placeholder when there is
	 * none; each gets the next expID.
	 */
	private void translateExpDesc(Element expListE, Element BINDInteractionE,String BINDInteractionID)throws JDOMException 
	{
		ArrayList<Element> eList = XMLUtil.getElement("BIND-condition", BINDInteractionE, XMLUtil.getDepth("BIND-Interaction"));
		if(XMLUtil.validateExists("BIND-condition", eList) != true)
		{
			Element expDescE = new Element("experimentDescription", psins);
			expDescE.setAttribute("id", Integer.toString(this.expID++));
			expListE.addContent(expDescE);
			
			Element intDetMethodE = new Element("interactionDetectionMethod", psins);
			// Placeholder method: the unspecified method term MI:0686 in the psimi database, with
			// MI:0488 as dbAc.
			this.setNames(intDetMethodE, "unspecified method", "unspecified method");
			this.setXRef(intDetMethodE, "primaryRef", "psimi", "MI:0488", "MI:0686",null, null);	
			
			 // In the no-condition case, references come from the interaction's
			 // BIND-Interaction_source element.
			 translatePubMed(expDescE,BINDInteractionE.getChild("BIND-Interaction_source"));
			
			 // When no PubMed reference was found, a bibref points to the BIND interaction itself,
			 // e.g. BIND ID 1234 gives a primaryRef with id 1234.
			 if(expDescE.getChildren("bibref",psins).size() == 0)
			 {
				 Element bibRefE = new Element("bibref", psins);
					CVMapEntry CVMapped = CVMapEntry.getMappedEntry("bind");
					this.setXRef(bibRefE, "primaryRef", CVMapped.getPSIMITerm_SL(), CVMapped
							.getPSIMITermID(), BINDInteractionID,
							null, null);			
					expDescE.addContent(bibRefE);
			 }			 
			 // The detection method is appended after the bibref, and after the names in the other
			 // branch.
			 expDescE.addContent(intDetMethodE);				
		}
	
		else
		{
			for(int i = 0; i < eList.size(); i++)
			{
				Element expDescE = new Element("experimentDescription", psins);
				expDescE.setAttribute("id", Integer.toString(this.expID++));
				expListE.addContent(expDescE);
				
				Element intDetMethodE = new Element("interactionDetectionMethod", psins);
				// Besides filling the method, this also writes names on the experiment itself.
				this.translateDetectionMethod(expDescE, intDetMethodE, eList.get(i));
				// A condition without an experimental system leaves the method empty, so the
				// placeholder method is used.
				if (intDetMethodE.getChildren().size() == 0) {
					this.setNames(intDetMethodE, "unspecified method", "unspecified method");
					this.setXRef(intDetMethodE, "primaryRef", "psimi", "MI:0488", "MI:0686",null, null);					
				}
			   // translate PubMed ID for this expDesc
				this.translatePubMed(expDescE, eList.get(i));
				
				this.translatePubMuid(expDescE, eList.get(i));
				
				
				    			 
				 if(expDescE.getChildren("bibref",psins).size() == 0)
				 {
					 Element bibRefE = new Element("bibref", psins);
					CVMapEntry CVMapped = CVMapEntry.getMappedEntry("bind");
					this.setXRef(bibRefE, "primaryRef", CVMapped.getPSIMITerm_SL(), CVMapped
							.getPSIMITermID(), BINDInteractionID,
							null, null);			
					expDescE.addContent(bibRefE);
				 }			 
				 expDescE.addContent(intDetMethodE);
			}
		}
	}
	
	/**
	 * Fills the detection method from the experimental system and names the experiment from that
	 * label and the condition description.
	 */
	private void translateDetectionMethod(Element expDescE, Element intDetMethodE,Element BINDConditionE) throws JDOMException {

		String shortLabel = null;
		String fullName = null;
		CVMapEntry CVMapped;
		ArrayList<Element> tempList = XMLUtil.getElement("BIND-condition_descr",
				BINDConditionE, XMLUtil.getDepth("BIND-condition"));
		if (XMLUtil.validateSingle("BIND-condition_descr", tempList)) {
			fullName = getDefText(tempList.get(0), "NO_VALUE");
		}
		tempList = XMLUtil.getElement("BIND-experimental-system", BINDConditionE,
				XMLUtil.getDepth("BIND-condition"));
		if (XMLUtil.validateSingle("BIND-experimental-system", tempList)) {
			// The system's value attribute is the key looked up in the CV mappings.
			shortLabel = tempList.get(0).getAttributeValue("value");
			// use val to get PSI-MI acc and name
			CVMapped = CVMapEntry.getMappedEntry(shortLabel);
			// An unmapped system keeps its raw BIND label and is referenced in the bind database
			// by the element's text.
			if (CVMapped == null) {
				System.err.println("Error: Undetected BIND exp: " + shortLabel);
				this.setNames(intDetMethodE, shortLabel, shortLabel);
				this.setXRef(intDetMethodE, "primaryRef", "bind",
						"MI:0462", tempList.get(0).getTextTrim(), null, null);
			} else {
				this.setNames(intDetMethodE, CVMapped.getPSIMITerm_SL(), CVMapped
						.getPSIMITerm_FL());
				// A mapped term without a PSI-MI ID falls back to its source ID in the bind
				// database.
				if (CVMapped.getPSIMITermID() != null) {
					this.setXRef(intDetMethodE, "primaryRef", "psimi", "MI:0488", CVMapped
							.getPSIMITermID(), null, null);
				} else {
					this.setXRef(intDetMethodE, "primaryRef", "bind", "MI:0462",
							CVMapped.getSourceID(), null, null);
				}
			}
		}
		// With no single experimental system, shortLabel is null, so setNames warns and writes at
		// most the full name.
		this.setNames(expDescE, shortLabel, fullName);
	}


	/**
	 * Collects PubMedId elements below BINDReferencedE and hands them to translateReferences.
	 */
	protected void translatePubMed(Element PSIReferencedE, Element BINDReferencedE)throws JDOMException 
	{
			ArrayList<Element> pubMedList = XMLUtil.getElement("PubMedId", BINDReferencedE, XMLUtil.getDepth(BINDReferencedE.getName()),true);
			this.translateReferences(pubMedList, PSIReferencedE);
	}
	
	/**
	 * Same as translatePubMed for Pub_muid elements, which are added to the same bibref.
	 */
	protected void translatePubMuid(Element PSIReferencedE, Element BINDReferencedE)throws JDOMException 
	{
			ArrayList<Element> pubMuidList = XMLUtil.getElement("Pub_muid", BINDReferencedE, XMLUtil.getDepth(BINDReferencedE.getName()),true);
			translateReferences(pubMuidList, PSIReferencedE);
	}

	
	/**
	 * Adds each collected reference to the parent's bibref, creating one only if none exists yet.
	 */
	protected void translateReferences(ArrayList<Element> pubMedList, Element PSIReferencedE) throws JDOMException{
	
			boolean addFlag = false;		
			boolean firstTime = true;
			Element bibRefE = PSIReferencedE.getChild("bibref", psins);
			if (bibRefE == null) {
				bibRefE = new Element("bibref", psins);
				addFlag = true;
			}else{
				firstTime = false;
			}
			for (int j = 0; j < pubMedList.size(); j++) {
				CVMapEntry CVMapper = CVMapEntry.getMappedEntry("pubmed");
				// Only a newly created bibref gets a primaryRef; e.g. PubMed 123 and 456 then muid
				// 789 give primary 123 and secondary 456 and 789.
				if (firstTime) {			
					this.setXRef(bibRefE, "primaryRef", CVMapper.getPSIMITerm_SL(),
							CVMapper.getPSIMITermID(), getDefText(
									pubMedList.get(j), "NO_VALUE"), PSIMITags
									.getRefTypeAccn("source reference"),
							"source reference");
					firstTime = false;
				} else {
					this.setXRef(bibRefE, "secondaryRef", CVMapper
							.getPSIMITerm_SL(), CVMapper.getPSIMITermID(),
							getDefText(pubMedList.get(j), "NO_VALUE"),
							PSIMITags.getRefTypeAccn("source reference"),
							"source reference");
				}
			}
			// A new bibref is attached only if it got refs; an existing one is already in the
			// tree.
			if ((bibRefE.getChildren().size() > 0) && (addFlag == true)) {
				PSIReferencedE.addContent(bibRefE);				
			}
	}

	/**
	 * Builds an interactor with names, xrefs, type and organism; its id comes from the caller.
	 */
	protected void translateInteractor(Element interactorE, Element BINDInteractorE,
			int interactorID) throws JDOMException {
		interactorE.setAttribute("id", Integer.toString(interactorID));
		Element interactorTypeE = new Element("interactorType", psins);
		// The type is resolved first because it sets the protein flags and returns the BIND type
		// element that translateInteractorID needs, though it is attached later.
		Element BINDInteractorTypeE = translateInteractorType(interactorTypeE, BINDInteractorE);
		String shortLabel = "NO_VALUE";
		String fullName = null;
		Element BINDNameE = null;
		ArrayList<Element> tempList = XMLUtil.getElement("BIND-object_short-label",
				BINDInteractorE, XMLUtil.getDepth(BINDInteractorE.getName()));
		if (XMLUtil.validateSingle("BIND-object_short-label", tempList)) {
			shortLabel = getDefText(tempList.get(0), "NO_VALUE");
			BINDNameE = tempList.get(0);
		}
		// A missing short label marks the whole interaction bad.
		if (shortLabel.equals("NO_VALUE")) {
			badInteractionData = true;
		}
		tempList = XMLUtil.getElement("BIND-object_descr", BINDInteractorE, XMLUtil
				.getDepth(BINDInteractorE.getName()));
		if (XMLUtil.validateSingle("BIND-object_descr", tempList)) {
			fullName = getDefText(tempList.get(0), "NO_VALUE");
		}
		this.setNames(interactorE, shortLabel, fullName);

		tempList = XMLUtil.getElement("BIND-object_extref", BINDInteractorE, XMLUtil
				.getDepth(BINDInteractorE.getName()));
		Element BINDExtRefE = null;
		// The external reference element is kept only when there is exactly one; without it no
		// other-database refs are added.
		if (XMLUtil.validateSingle("BIND-object_extref", tempList)) {
			BINDExtRefE = tempList.get(0);
		}

		int interactorSpeciesID = -1;
		Element organismE = new Element("organism", psins);

		tempList = XMLUtil.getElement("Object-id_id", BINDInteractorE, XMLUtil
				.getDepth(BINDInteractorE.getName()), false);
		ArrayList<Element> orgNameList = XMLUtil.getElement("Org-ref_taxname",
				BINDInteractorE, XMLUtil.getDepth(BINDInteractorE.getName()));

		// The tax ID is used only when there is exactly one integer Object-id_id; the taxname is
		// optional.
		if (XMLUtil.validateSingle("Object-id_id", tempList)
				&& XMLUtil.validateInt(tempList.get(0))) {
			organismE.setAttribute("ncbiTaxId", this.getDefText(tempList.get(0), "NO_VALUE"));
			interactorSpeciesID = Integer.parseInt(this.getDefText(tempList.get(0), "NO_VALUE"));
			if (XMLUtil.validateSingle("Org-ref_taxname", orgNameList)) {
				String orgName = getDefText(orgNameList.get(0), "NO_VALUE");
				if (orgName.equals("NO_VALUE") != true) {
					this.setNames(organismE, orgName, orgName);
				} else {
					System.err.println("Bad org name: " + orgNameList.get(0).getTextTrim());
				}
			} else {
				System.err.println("Error: tax ID but no org name in BIND.");
			}
		} else {
			// 32644 stands for an unidentified organism here and is named unidentified.
			organismE.setAttribute("ncbiTaxId", "32644");
			this.setNames(organismE, "unidentified", "unidentified");
		}
		// Keeps the species ID in line with the attribute; mapXref treats 32644 as a lookup
		// without species.
		if (interactorSpeciesID == -1) {
			interactorSpeciesID = 32644;
		}
		addSpecies(interactorSpeciesID);
		this.translateInteractorID(interactorE, BINDInteractorE, BINDExtRefE, BINDNameE,
				BINDInteractorTypeE, interactorSpeciesID);

		// Children of interactorE end up in the order names, xref, interactorType, organism.
		interactorE.addContent(interactorTypeE);
		// getChildren counts elements only, so an organism holding just the ncbiTaxId attribute
		// and no names is not attached.
		if (organismE.getChildren().size() > 0) {
			interactorE.addContent(organismE);
		}
	}

	/**
	 * Tries protein, gene, dna, rna, complex, small molecule, not-specified and photon in that
	 * order and returns the first single match, or null when none fits.
	 */
	private Element translateInteractorType(Element interactorTypeE, Element BINDInteractorE) throws JDOMException {
		ArrayList<Element> tempList = XMLUtil.getElement("BIND-object-type-id_protein",
				BINDInteractorE, XMLUtil.getDepth(BINDInteractorE.getName()));
		if (XMLUtil.validateSingle("BIND-object-type-id_protein", tempList)) {
			CVMapEntry CVMapper = CVMapEntry
					.getMappedEntry("BIND-object-type-id_protein");
			this.setNames(interactorTypeE, CVMapper.getPSIMITerm_SL(), CVMapper
					.getPSIMITerm_FL());
			this.setXRef(interactorTypeE, "primaryRef", "psimi", "MI:0488", CVMapper.getTargetID(),
					null, null);
			// Protein flags are set only for the two binary participants, named BIND-Interaction_a
			// and BIND-Interaction_b.
			if (BINDInteractorE.getName().equals("BIND-Interaction_a")) {
				proteinAFlag = true;
			} else if (BINDInteractorE.getName().equals("BIND-Interaction_b")) {
				proteinBFlag = true;
			}
			return tempList.get(0);
		}
		else
		if(!BINDInteractorE.getName().equals("BIND-mol-object")) {
			tempList = XMLUtil.getElement("BIND-object-type-id_gene",
					BINDInteractorE, XMLUtil.getDepth(BINDInteractorE.getName()));
			if (XMLUtil.validateSingle("BIND-object-type-id_gene", tempList)) {
				CVMapEntry CVMapper = CVMapEntry
						.getMappedEntry("BIND-object-type-id_gene");
				this.setNames(interactorTypeE, CVMapper.getPSIMITerm_SL(), CVMapper
						.getPSIMITerm_FL());
				this.setXRef(interactorTypeE, "primaryRef", "psimi", "MI:0488", CVMapper
						.getTargetID(), null, null);
				return tempList.get(0);
			}
		}
		tempList = XMLUtil.getElement("BIND-object-type-id_dna",
				BINDInteractorE, XMLUtil.getDepth(BINDInteractorE.getName()));
		if (XMLUtil.validateSingle("BIND-object-type-id_dna", tempList)) {
			CVMapEntry CVMapper = CVMapEntry
					.getMappedEntry("BIND-object-type-id_dna");
			this.setNames(interactorTypeE, CVMapper.getPSIMITerm_SL(), CVMapper
					.getPSIMITerm_FL());
			this.setXRef(interactorTypeE, "primaryRef", "psimi", "MI:0488", CVMapper.getTargetID(),
					null, null);
			return tempList.get(0);
		}
		tempList = XMLUtil.getElement("BIND-object-type-id_rna",
				BINDInteractorE, XMLUtil.getDepth(BINDInteractorE.getName()));
		if (XMLUtil.validateSingle("BIND-object-type-id_rna", tempList)) {
			CVMapEntry CVMapper = CVMapEntry
					.getMappedEntry("BIND-object-type-id_rna");
			this.setNames(interactorTypeE, CVMapper.getPSIMITerm_SL(), CVMapper
					.getPSIMITerm_FL());
			this.setXRef(interactorTypeE, "primaryRef", "psimi", "MI:0488", CVMapper.getTargetID(),
					null, null);
			return tempList.get(0);
		}
		tempList = XMLUtil.getElement("BIND-object-type-id_complex",
				BINDInteractorE, XMLUtil.getDepth(BINDInteractorE.getName()));
		if (XMLUtil.validateSingle("BIND-object-type-id_complex", tempList)) {
			CVMapEntry CVMapper = CVMapEntry
					.getMappedEntry("BIND-object-type-id_complex");
			this.setNames(interactorTypeE, CVMapper.getPSIMITerm_SL(), CVMapper
					.getPSIMITerm_FL());
			this.setXRef(interactorTypeE, "primaryRef", "psimi", "MI:0488", CVMapper
					.getTargetID(), null, null);
			return tempList.get(0);
		}
		tempList = XMLUtil.getElement("BIND-object-type-id_small-molecule",
				BINDInteractorE, XMLUtil.getDepth(BINDInteractorE.getName()));
		if (XMLUtil.validateSingle("BIND-object-type-id_small-molecule", tempList)) {
			CVMapEntry CVMapper = CVMapEntry
					.getMappedEntry("BIND-object-type-id_small-molecule");
			this.setNames(interactorTypeE, CVMapper.getPSIMITerm_SL(), CVMapper
					.getPSIMITerm_FL());
			this.setXRef(interactorTypeE, "primaryRef", "psimi", "MI:0488",  CVMapper
					.getTargetID(), null, null);
			return tempList.get(0);
		}
	    if(!BINDInteractorE.getName().equals("BIND-mol-object")) {
			tempList = XMLUtil.getElement("BIND-object-type-id_not-specified",
					BINDInteractorE, XMLUtil.getDepth(BINDInteractorE.getName()));
			if (XMLUtil.validateSingle("BIND-object-type-id_not-specified", tempList)) {
				CVMapEntry CVMapper = CVMapEntry
						.getMappedEntry("BIND-object-type-id_not-specified");
				this.setNames(interactorTypeE, CVMapper.getPSIMITerm_SL(), CVMapper
						.getPSIMITerm_FL());
				this.setXRef(interactorTypeE, "primaryRef", "psimi", "MI:0488", CVMapper
						.getTargetID(), null, null);
				return tempList.get(0);
			}
		}	
	    
	    if(!BINDInteractorE.getName().equals("BIND-mol-object")) {
			tempList = XMLUtil.getElement("BIND-object-type-id_photon",
					BINDInteractorE, XMLUtil.getDepth(BINDInteractorE.getName()));
			if (XMLUtil.validateSingle("BIND-object-type-id_photon", tempList)) {
				CVMapEntry CVMapper = CVMapEntry
						.getMappedEntry("BIND-object-type-id_photon");
				this.setNames(interactorTypeE, CVMapper.getPSIMITerm_SL(), CVMapper
						.getPSIMITerm_FL());
				this.setXRef(interactorTypeE, "primaryRef", "psimi", "MI:0488", CVMapper
						.getTargetID(), null, null);
				return tempList.get(0);
			}
		}
		
		
		// A null return makes translateInteractorID add the MI:0329 reference.
		System.err.println("Unsupported interactant type for: " + BINDInteractorE.getName());
		return null;
	}

	/**
	 * Adds the interactor's primaryRef and secondaryRefs: GI and Domain-id for protein, dna, rna
	 * and gene, complex or small-molecule IDs, then other-database refs, with MI:0329 as last
	 * resort.
	 */
	private void translateInteractorID(Element interactorE, Element BINDInteractorE, Element BINDExtRefE,
			Element BINDNameE, Element BINDInteractorTypeE, int interactorSpeciesID)
			throws JDOMException {
		
		// An interactor with no usable name gets no xref at all, not even the MI:0329 fallback.
		if (BINDNameE == null
				|| BINDNameE.getText().trim().length() == 0
				|| BINDNameE.getText().trim().equalsIgnoreCase(
						"Unknown") == true || BINDNameE.getText().trim().equalsIgnoreCase("NULL") == true) {
			//throw away data that has no name or identifier
			return;
		}

		if (BINDInteractorTypeE == null) {
			System.err.println("Missing interactor type: PSI-MI interactor ID: "
					+ interactorE.getAttributeValue("id") + " " + interactorSpeciesID);
			// Unknown type: only the MI:0329 reference in the psimi database.
			this.setXRef(interactorE, "primaryRef", "psimi", "MI:0329");
			return;
		}
		String BINDInteractorType = BINDInteractorTypeE.getName();

		// check not-specified and photon
		if (BINDInteractorType.equals("BIND-object-type-id_not-specified") == true
				|| BINDInteractorType.equals("BIND-object-type-id_photon") == true) {
			this.setXRef(interactorE, "primaryRef", "psimi", "MI:0329");
			return;
		}

		String interactorType = null;
		boolean pRefSetFlag = false;
		// check protein, dna, rna, gene
		if (BINDInteractorType.equals("BIND-object-type-id_protein") == true
				|| BINDInteractorType.equals("BIND-object-type-id_dna") == true
				|| BINDInteractorType.equals("BIND-object-type-id_rna") == true
				|| BINDInteractorType.equals("BIND-object-type-id_gene") == true) {

			// set molecule type
			if (BINDInteractorType.equals("BIND-object-type-id_protein")) {
				interactorType = "protein";
			} else if (BINDInteractorType.equals("BIND-object-type-id_dna")) {
				interactorType = "dna";
			} else if (BINDInteractorType.equals("BIND-object-type-id_rna")) {
				interactorType = "rna";
			} else if (BINDInteractorType.equals("BIND-object-type-id_gene")) {
				interactorType = "gene";
			}

			ArrayList<Element> giList = new ArrayList<Element>();
			ArrayList<Element> domainIDList = new ArrayList<Element>();

			// GI values sit under BIND-id_gi and domain IDs under BIND-id_di of the type's BIND-id
			// child.
			Element BINDObjectID = BINDInteractorTypeE.getChild("BIND-id");

			if (BINDObjectID.getChild("BIND-id_gi") != null) {
				giList.addAll(BINDObjectID.getChild("BIND-id_gi").getChildren("Geninfo-id"));
			}
			if (BINDObjectID.getChild("BIND-id_di") != null) {
				domainIDList.addAll(BINDObjectID.getChild("BIND-id_di").getChildren("Domain-id"));
			}

			// A single integer GI goes through mapXref, which may add the primaryRef and mapped
			// secondaryRefs.
			if (XMLUtil.validateSingle("Geninfo-id", giList)) {
				if (XMLUtil.validateInt(giList.get(0))) {
					this.mapXref(interactorE, interactorType, "GI", giList.get(0).getTextTrim(),
							interactorSpeciesID);
					pRefSetFlag = true;
				}
			}

			if (XMLUtil.validateSingle("Domain-id", domainIDList)) {
				if (XMLUtil.validateInt(domainIDList.get(0))) {
					CVMapEntry CVMapped = CVMapEntry.getMappedEntry("Entrez Gene");
					
					String refType = CVMapped.getAddInfo(interactorType, domainIDList.get(0)
							.getTextTrim());
					String refTypeAccn = PSIMITags.getRefTypeAccn(refType);
					// The Domain-id, under the Entrez Gene term, becomes the primaryRef only when
					// no GI did; mapXref with ExtID then adds any mapped UniProt IDs.
					if (pRefSetFlag == false) {
						this.setXRef(interactorE, "primaryRef", CVMapped.getPSIMITerm_SL(), CVMapped
								.getPSIMITermID(), domainIDList.get(0).getTextTrim(),  refTypeAccn, refType);
						this.mapXref(interactorE, interactorType, "ExtID", domainIDList.get(0)
								.getTextTrim(), interactorSpeciesID);
						pRefSetFlag = true;
					} else {
						this.setXRef(interactorE, "secondaryRef", CVMapped.getPSIMITerm_SL(),
								CVMapped.getPSIMITermID(), domainIDList.get(0).getTextTrim(),
								refTypeAccn, refType);
						this.mapXref(interactorE, interactorType, "ExtID", domainIDList.get(0)
								.getTextTrim(), interactorSpeciesID);
					}
				}
			}
		}
		// for complex use complex id
		else if (BINDInteractorType.equals("BIND-object-type-id_complex")) {
			interactorType = "complex";
			ArrayList<Element> tempList = XMLUtil.getElement("Molecular-Complex-id", BINDInteractorE,
					XMLUtil.getDepth(BINDInteractorE.getName()));
			// A complex is referenced by its single integer Molecular-Complex-id under the
			// BIND_COMPLEXID term.
			if (XMLUtil.validateSingle("Molecular-Complex-id", tempList)) {
				if (XMLUtil.validateInt(tempList.get(0))) {
					CVMapEntry CVMapped = CVMapEntry
							.getMappedEntry("BIND_COMPLEXID");
					String refType = CVMapped.getAddInfo(interactorType, tempList.get(0)
							.getTextTrim());
					String refTypeAccn = PSIMITags.getRefTypeAccn(refType);

					this.setXRef(interactorE, "primaryRef", CVMapped.getPSIMITerm_SL(), CVMapped
							.getPSIMITermID(), tempList.get(0).getTextTrim(), refTypeAccn, refType);
					pRefSetFlag = true;
				}
			}
		}
		// for small molecule
		else if (BINDInteractorType.equals("BIND-object-type-id_small-molecule")) {
			interactorType = "small molecule";
			ArrayList<Element> tempList = XMLUtil.getElement("Internal-small-molecule-id",
					BINDInteractorE, XMLUtil.getDepth(BINDInteractorE.getName()));
			// A small molecule is referenced by its single integer internal ID under the bind
			// term.
			if (XMLUtil.validateSingle("Internal-small-molecule-id", tempList)) {
				if (XMLUtil.validateInt(tempList.get(0))) {
					CVMapEntry CVMapped = CVMapEntry.getMappedEntry("bind");
					String refType = CVMapped.getAddInfo(interactorType, tempList.get(0)
							.getTextTrim());
					String refTypeAccn = PSIMITags.getRefTypeAccn(refType);
					this.setXRef(interactorE, "primaryRef", CVMapped.getPSIMITerm_SL(), CVMapped
							.getPSIMITermID(), tempList.get(0).getTextTrim(),refTypeAccn,refType);
					pRefSetFlag = true;
				}
			}
		}
		// Other-database refs are read only when the interactor had exactly one extref element.
		if (BINDExtRefE != null) {
			ArrayList<Element> otherDBList = XMLUtil.getElement("BIND-other-db", BINDInteractorE,
					XMLUtil.getDepth(BINDInteractorE.getName()));
			if (XMLUtil.validateExists("BIND-other-db", otherDBList)) {
				String otherDBName = null;
				String otherDBID = null;
				for (int i = 0; i < otherDBList.size(); i++) {
					// Each entry's ID comes from its string part, its integer part, or both.
					otherDBName = otherDBList.get(i).getChildText("BIND-other-db_dbname");
					otherDBID = null;
					if (otherDBList.get(i).getChild("BIND-other-db_strp") != null) {
						otherDBID = getDefText(otherDBList.get(i).getChild("BIND-other-db_strp"),
								"NO_VALUE");
						if (otherDBID.equals("NO_VALUE")) {
							otherDBID = null;
						}
					}
					if (otherDBList.get(i).getChild("BIND-other-db_intp") != null) {
						if (XMLUtil.validateInt(otherDBList.get(i).getChild("BIND-other-db_intp"))) {
							// With both parts present they are joined, e.g. string ABC and integer
							// 12 give ABC(12), and a warning is printed.
							if (otherDBID != null) {
								otherDBID = otherDBID
										+ "(" + otherDBList.get(i).getChildText("BIND-other-db_intp") + ")";
								 System.err.println("Bad xref format: " + otherDBName + " " +
								 otherDBID);
							} else {
								otherDBID = otherDBList.get(i)
										.getChildText("BIND-other-db_intp");
							}
						}
					}
					if (otherDBID != null) {
						CVMapEntry CVMapped = CVMapEntry.getMappedEntry(otherDBName);
						// A database missing from the mapping file gets no xref.
						if (CVMapped == null) {
							System.err.println("Error: Undetected BIND db: " + otherDBName);
							continue;
						}
						String refType = CVMapped.getAddInfo(interactorType, otherDBID);
						String refTypeAccn = PSIMITags.getRefTypeAccn(refType);
						// The first other-database ref becomes the primaryRef only when nothing
						// earlier set one.
						if (pRefSetFlag == false) {
							this.setXRef(interactorE, "primaryRef", CVMapped.getPSIMITerm_SL(),
									CVMapped.getPSIMITermID(), otherDBID,refTypeAccn,refType);
							pRefSetFlag = true;
						} else {
							this.setXRef(interactorE, "secondaryRef", CVMapped.getPSIMITerm_SL(),
									CVMapped.getPSIMITermID(), otherDBID,refTypeAccn,refType);
						}
					}
				}
			}
		}
		// Ensures an interactor that got this far has at least one primaryRef.
		if(pRefSetFlag == false){
			this.setXRef(interactorE, "primaryRef", "psimi", "MI:0329");
		}
	}

	/**
	 * Appends a named attribute to the parent's attributeList, creating the list once; an empty
	 * value only prints a warning.
	 */
	protected void addAttribute(Element parent, String attName, String attValue) {
		if (attValue.length() == 0) {
			System.err.println("Warning: Dummy attribute value for: " + attName);
			return;
		}

		Element attListE = parent.getChild("attributeList", psins);
		if (attListE == null) {
			attListE = new Element("attributeList", psins);
			parent.addContent(attListE);
		}

		Element attE = new Element("attribute", psins);
		attE.setAttribute("name", attName);
		attE.setText(attValue);
		attListE.addContent(attE);
	}

	/**
	 * Adds references for a GI or external ID, either as a plain GI reference or, with mapping on,
	 * through IdentifierMapperService results.
	 */
	protected void mapXref(Element parent, String interactorType, String sourceType, String sourceID,
			int interactorSpeciesID) {
		
		CVMapEntry CVMapped = null;
		// With mapping off, only a GI gets a reference (Entrez GI term); an ExtID adds nothing.
		if (isMapIDs() == false) {
			if (sourceType.equals("GI")) {
				CVMapped = CVMapEntry.getMappedEntry("Entrez GI");
				String refType = CVMapped.getAddInfo(interactorType, sourceID);
				String refTypeAccn = PSIMITags.getRefTypeAccn(refType);
				setXRef(parent, "primaryRef", CVMapped.getPSIMITerm_SL(), CVMapped.getPSIMITermID(),
						sourceID,refTypeAccn,refType);
			}
			return;
		}
		ArrayList<String> supUniprotList = new ArrayList<String>();
		ArrayList<String> refSeqProList = new ArrayList<String>();
		ArrayList<String> refSeqNucList = new ArrayList<String>();
		ArrayList<String> genProList = new ArrayList<String>();
		ArrayList<String> uniprotList;
		
		// For the unidentified organism 32644 the UniProt lookup runs without a species.
		if (interactorSpeciesID != 32644) {
			uniprotList = IdentifierMapperService.getUniprotIDByXref(sourceType, sourceID,
					interactorSpeciesID);			
		} else {
			uniprotList = IdentifierMapperService.getUniprotIDByXref(sourceType, sourceID);
		}

		String sourceTerm = null;
		if (sourceType.equals("GI")) {					
			refSeqProList = IdentifierMapperService.getXrefLO(sourceType, sourceID, "RefSeqPro");
			refSeqNucList = IdentifierMapperService.getXrefLO(sourceType, sourceID, "RefSeqRNA");
			genProList = IdentifierMapperService.getXrefLO(sourceType, sourceID, "LO_PROTEIN");
			supUniprotList = 	IdentifierMapperService.getXrefLO(sourceType, sourceID, "LO_GI_UNI");
			// The GI term is chosen by what mapped: any UniProt, RefSeq protein or LO_PROTEIN
			// result gives the protein term, else RefSeq RNA gives the nucleotide term, else plain
			// Entrez GI.
			if(uniprotList.size() > 0 || refSeqProList.size() > 0 || genProList.size() > 0)
			{
				sourceTerm = "Entrez_GI_PRO_IDMAP";
			} else if (refSeqNucList.size() > 0) {
				sourceTerm = "Entrez_GI_NUC_IDMAP";
			}
			else {
				sourceTerm = "Entrez GI";

			}
			CVMapped = CVMapEntry.getMappedEntry(sourceTerm);
			String refType = CVMapped.getAddInfo(interactorType, sourceID);
			String refTypeAccn = PSIMITags.getRefTypeAccn(refType);
			this.setXRef(parent, "primaryRef", CVMapped.getPSIMITerm_SL(), CVMapped.getPSIMITermID(),
					sourceID,refTypeAccn,refType);

		}
		// add uniprot list
		if (uniprotList.size() > 0) {
			addMappedRefList(parent, interactorType, sourceID, "SWISSPROT_IDMAP", uniprotList);
		}
		// add supplementary uniprot list
		if (supUniprotList.size() > 0) {
			addMappedRefList(parent, interactorType, sourceID, "SWISSPROT_IDMAP", supUniprotList);
		}
		// add refseq list
		if (refSeqProList.size() > 0) {
			addMappedRefList(parent, interactorType, sourceID, "REFSEQ_P_IDMAP", refSeqProList);
		}
		// add refseq nucleotide list
		if (refSeqNucList.size() > 0) {
			addMappedRefList(parent, interactorType, sourceID, "REFSEQ_M_IDMAP", refSeqNucList);
		}
		// add protein list
		if(genProList.size() > 0){
			addMappedRefList(parent, interactorType, sourceID, "PROTEIN_IDMAP", genProList);
		}
		
	}

	/**
	 * Adds every mapped ID as a secondaryRef under the term for listType; the refType is computed
	 * once from the source ID and shared by all of them.
	 */
	protected void addMappedRefList(Element parent, String interactorType, String sourceID,
			String listType, ArrayList<String> mappedList) {
		CVMapEntry CVMapped = CVMapEntry.getMappedEntry(listType);
		String refType = CVMapped.getAddInfo(interactorType, sourceID);
		String refTypeAccn = PSIMITags.getRefTypeAccn(refType);
		for (int i = 0; i < mappedList.size(); i++) {
			this.setXRef(parent, "secondaryRef", CVMapped.getPSIMITerm_SL(), CVMapped.getPSIMITermID(),
					mappedList.get(i),refTypeAccn,refType);
		}
	}

	/**
	 * Returns the trimmed text, or defValue when it is blank, 0, NULL or unknown (any case),
	 * NULL., unknown. (any case) or contains WP:NULL; e.g. Unknown. and WP:NULL12 both give
	 * defValue.
	 */
	protected String getDefText(Element element, String defValue) {
		if (element.getText().trim().length() > 0
				&& element.getText().trim().equalsIgnoreCase("NULL") == false
				&& element.getText().trim().equals("0") == false
				&& element.getText().trim().equals("NULL.") == false
				&& element.getText().trim().contains("WP:NULL") == false
				&& element.getText().trim().equalsIgnoreCase("unknown") == false
				&& element.getText().trim().equalsIgnoreCase("unknown.") == false) {
			return element.getText().trim();
		}
		return defValue;
	}

	protected void addSpecies(int speciesID) {
		// Only positive IDs are kept, each once; the check scans the list, so cost grows with its
		// size.
		if ((speciesID > 0) && (BINDSpeciesList.contains(String.valueOf(speciesID)) != true)) {
			BINDSpeciesList.add(String.valueOf(speciesID));
		}
	}

	/**
	 * Logs each recorded tax ID with the species names DWUtil returns for it, separated by a tab.
	 */
	private void dumpBINDSpecies() throws Exception {
		for (int i = 0; i < BINDSpeciesList.size(); i++) {
			String speciesIDStr = BINDSpeciesList.get(i);
			String speciesStr = DWUtil.dumpSpeciesNames(Integer.parseInt(speciesIDStr));
			log.println(speciesIDStr + "\t" + speciesStr);
		}
	}
}
