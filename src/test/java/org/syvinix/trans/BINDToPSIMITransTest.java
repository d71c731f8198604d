/*
 * Runs the BIND to PSI-MI translation end to end through PSIMITrans.main on copies of a sample
 * BIND file, then checks the written PSI-MI file and BAD_ENTRIES.txt by counting and matching
 * text. A few tests call helpers directly instead: junk-text handling, division names, reference
 * types from the CV mapping and element-layout lookups. Each test gets a fresh temporary folder,
 * which setUp makes the tools path, so all output is read back from outDir. Switches are passed as
 * system properties, which override DefParams.properties, and tearDown clears them so one test's
 * settings never reach the next.
 */
package org.syvinix.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom.Element;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.syvinix.trans.util.XMLElementInfo;
import org.syvinix.trans.util.XMLUtil;

public class BINDToPSIMITransTest {

	/**
	 * Tests copy or rewrite this file rather than translate it in place, so that names such as
	 * taxid9606.1.xml and edited text can be tried while the sample stays unchanged.
	 */
	private static final String SAMPLE = "src/test/resources/taxid9606.xml";
	/**
	 * Every system property a test may set; tearDown clears only these, so a new setting used in a
	 * test must be listed here too.
	 */
	private static final String[] SETTINGS = { "DefToolsPath", "DefBINDTransComplexes",
			"DefBINDTransProOnly", "DefBINDCleanData", "DefBINDMapIDs", "DefIDMapPath" };

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File outDir;

	@Before
	public void setUp() throws IOException {
		outDir = tmp.newFolder("out");
		// The translator writes its output files into this folder, which is why the tests read
		// results from outDir.
		System.setProperty("DefToolsPath", outDir.getPath());
		// Both maps are static and outlive one translation, so they are emptied to keep each
		// test's counts to its own input.
		BINDToPSIMITrans.interactionsMap.clear();
		BINDToPSIMITrans.badInteractionsMap.clear();
	}

	@After
	public void tearDown() {
		for (String setting : SETTINGS) {
			System.clearProperty(setting);
		}
	}

	/**
	 * Fails if the target already exists, so each name is copied into a given folder at most once.
	 */
	private File copySample(File dir, String name) throws IOException {
		File file = new File(dir, name);
		Files.copy(Paths.get(SAMPLE), file.toPath());
		return file;
	}

	/**
	 * Goes through main, exactly as a command-line run would, then reads back the named output
	 * from outDir.
	 */
	private String translate(File input, String outputName) throws Exception {
		PSIMITrans.main(new String[] { input.getPath() });
		return read(new File(outDir, outputName));
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Splitting with limit -1 keeps trailing empty pieces, so n matches always give n+1 pieces;
	 * for example "a<x<" split on "<" gives "a", "x", "" and a count of 2. Pattern.quote makes the
	 * part match literally.
	 */
	private static int count(String text, String part) {
		return text.split(Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void translatesOneFileUnderDottedFolderAndWritesBadEntries() throws Exception {
		// The dotted folder name checks that the output name taxid9606_PSIMI25.xml comes from the
		// file name alone.
		File input = copySample(tmp.newFolder("run.d"), "taxid9606.xml");
		String psimi = translate(input, "taxid9606_PSIMI25.xml");
		// Without DefBINDCleanData the bad interaction 102 is written here as well as to
		// BAD_ENTRIES.txt.
		assertEquals(2, count(psimi, "<interaction id="));
		assertTrue(psimi.contains("id=\"MI:0018\""));
		// A Swiss-Prot ID on a protein gets the identity reference type, MI:0356.
		assertTrue(psimi.contains("<secondaryRef db=\"uniprotkb\" dbAc=\"MI:0486\" id=\"P61326\" "
				+ "refTypeAc=\"MI:0356\" refType=\"identity\""));
		String bad = read(new File(outDir, "BAD_ENTRIES.txt"));
		assertEquals(1, count(bad, "<interaction "));
		assertTrue(bad.contains("id=\"102\""));
	}

	@Test
	public void translatesFolderToOneFilePerOrganismInToolsPathAgainAndAgain() throws Exception {
		File inDir = tmp.newFolder("in");
		copySample(inDir, "taxid9606.1.xml");
		copySample(inDir, "taxid9606.2.xml");
		copySample(inDir, "taxid10090.xml");
		// Both taxid9606 files go into one output of 2+2 interactions; the second run must still
		// give 4, not 8, so a rerun replaces the output rather than adding to it.
		translate(inDir, "taxid9606_PSIMI25.xml");
		String human = translate(inDir, "taxid9606_PSIMI25.xml");
		assertEquals(4, count(human, "<interaction id="));
		assertEquals(2, count(read(new File(outDir, "taxid10090_PSIMI25.xml")), "<interaction id="));
		// Only the three inputs remain, so nothing is written beside them.
		assertEquals(3, inDir.list().length);
	}

	@Test
	public void translatesComplexesReferringToInteractions() throws Exception {
		// With complexes on, the complex becomes a third interaction that refers to interaction 1.
		System.setProperty("DefBINDTransComplexes", "true");
		String psimi = translate(copySample(tmp.getRoot(), "taxid9606.xml"), "taxid9606_PSIMI25.xml");
		assertEquals(3, count(psimi, "<interaction id="));
		assertTrue(psimi.contains("<interactionRef>1</interactionRef>"));
		assertTrue(psimi.contains("<attribute name=\"Complex Number of Subunits\">2</attribute>"));
	}

	@Test
	public void complexesOfSeveralFilesOfOneOrganismKeepUniqueIds() throws Exception {
		System.setProperty("DefBINDTransComplexes", "true");
		File inDir = tmp.newFolder("in");
		copySample(inDir, "taxid9606.1.xml");
		copySample(inDir, "taxid9606.2.xml");
		String psimi = translate(inDir, "taxid9606_PSIMI25.xml");
		for (String element : new String[] { "interaction", "participant", "interactor",
				"experimentDescription" }) {
			Matcher m = Pattern.compile("<" + element + " id=\"(\\d+)\"").matcher(psimi);
			HashSet<String> ids = new HashSet<String>();
			int cnt = 0;
			while (m.find()) {
				ids.add(m.group(1));
				cnt++;
			}
			assertEquals(element, cnt, ids.size());
		}
		// Three interactions per file, counting the complex.
		assertEquals(6, count(psimi, "<interaction id="));
	}

	@Test
	public void proteinOnlyKeepsProteinPairs() throws Exception {
		// Only interaction 101 has two proteins, so 102 is dropped.
		System.setProperty("DefBINDTransProOnly", "true");
		String psimi = translate(copySample(tmp.getRoot(), "taxid9606.xml"), "taxid9606_PSIMI25.xml");
		assertEquals(1, count(psimi, "<interaction id="));
		assertTrue(psimi.contains("id=\"101\""));
		assertFalse(psimi.contains("id=\"102\""));
	}

	@Test
	public void cleanDataLeavesBadInteractionsOnlyInBadEntries() throws Exception {
		System.setProperty("DefBINDCleanData", "true");
		String psimi = translate(copySample(tmp.getRoot(), "taxid9606.xml"), "taxid9606_PSIMI25.xml");
		assertEquals(1, count(psimi, "<interaction id="));
		assertFalse(psimi.contains("id=\"102\""));
		assertTrue(read(new File(outDir, "BAD_ENTRIES.txt")).contains("id=\"102\""));
	}

	@Test
	public void mapIDsAddsMappedXrefs() throws Exception {
		System.setProperty("DefBINDMapIDs", "true");
		// This folder holds the <db>_<taxID>.txt mapping files the lookups read.
		System.setProperty("DefIDMapPath", "src/test/resources/idmap");
		String psimi = translate(copySample(tmp.getRoot(), "taxid9606.xml"), "taxid9606_PSIMI25.xml");
		assertTrue(psimi.contains("<primaryRef db=\"genbank_protein_gi\" dbAc=\"MI:0851\" id=\"5174535\""));
		assertTrue(psimi.contains("<secondaryRef db=\"refseq\" dbAc=\"MI:0481\" id=\"NP_002361\""));
		assertTrue(psimi.contains("id=\"AAH18241\""));
		// side B has no organism, so its Entrez Gene ID is mapped without a tax ID
		assertTrue(psimi.contains("<secondaryRef db=\"uniprotkb\" dbAc=\"MI:0486\" id=\"Q9Y5S9\""));
		assertTrue(psimi.contains("<secondaryRef db=\"refseq\" dbAc=\"MI:0481\" id=\"NM_005105\""));
	}

	@Test
	public void logsEverySpeciesMet() throws Exception {
		// Built directly, not through main, so its log can be replaced by a StringWriter before
		// translating.
		BINDToPSIMITrans trans = new BINDToPSIMITrans(copySample(tmp.getRoot(), "taxid9606.xml").getPath());
		StringWriter logText = new StringWriter();
		trans.log = new PrintWriter(logText, true);
		trans.translate();
		// Each species is logged as its tax ID, a tab and its names joined with "; "; the second
		// check shows a tax ID other than the file's own is logged too.
		assertTrue(logText.toString().contains("9606\tHomo sapiens; human"));
		assertTrue(logText.toString().contains("32644\tunidentified"));
	}

	@Test
	public void unmappedExperimentalSystemKeepsBINDNumber() throws Exception {
		// The experimental system is renamed to one with no CV mapping; the test expects the bind
		// reference id 37 to stay and the raw text to become the short label.
		File input = new File(tmp.getRoot(), "taxid9606.xml");
		Files.write(input.toPath(), read(new File(SAMPLE)).replace("two-hybrid-test", "new-test")
				.getBytes(StandardCharsets.UTF_8));
		String psimi = translate(input, "taxid9606_PSIMI25.xml");
		assertTrue(psimi.contains("<primaryRef db=\"bind\" dbAc=\"MI:0462\" id=\"37\""));
		assertTrue(psimi.contains("<shortLabel>new-test</shortLabel>"));
	}

	@Test
	public void translatesRecordsWithoutIdWithUnmappedDatabaseOrSeveralReferences() throws Exception {
		// Three edits: interaction 101 gets ID 0, the Swiss-Prot database becomes one with no
		// mapping, and a second PubMed reference is appended after the first.
		String pubEnd = "11532962</PubMedId></Pub_pmid></Pub></BIND-pub-object_pub></BIND-pub-object>";
		File input = new File(tmp.getRoot(), "taxid9606.xml");
		Files.write(input.toPath(), read(new File(SAMPLE))
				.replace("<Interaction-id>101</Interaction-id></BIND-Interaction_iid>",
						"<Interaction-id>0</Interaction-id></BIND-Interaction_iid>")
				.replace(">Swiss-Prot<", ">no-such-db<")
				.replace(pubEnd, pubEnd + "<BIND-pub-object><BIND-pub-object_pub><Pub><Pub_pmid><PubMedId>"
						+ pubEnd.replace("11532962", "22222222"))
				.getBytes(StandardCharsets.UTF_8));
		String psimi = translate(input, "taxid9606_PSIMI25.xml");
		assertEquals(2, count(psimi, "<interaction id="));
		// ID 0 is written as NO_VALUE and counts as bad data, giving two bad entries.
		assertTrue(psimi.contains("<primaryRef db=\"bind\" dbAc=\"MI:0462\" id=\"NO_VALUE\" refTypeAc"));
		assertEquals("no ID is bad data", 2, count(read(new File(outDir, "BAD_ENTRIES.txt")), "<interaction "));
		// The xref of the unmapped database is dropped.
		assertFalse(psimi.contains("P61326"));
		assertTrue("every PubMed ID of a condition", psimi.contains(
				"<secondaryRef db=\"pubmed\" dbAc=\"MI:0446\" id=\"22222222\""));
	}

	@Test
	public void getDefTextTreatsJunkAsMissing() {
		// The no-argument constructor is used only to reach getDefText.
		BINDToPSIMITrans trans = new BINDToPSIMITrans();
		for (String junk : new String[] { " ", "null", "0", "NULL.", "WP:NULL", "x WP:NULL", " Unknown ",
				"UNKNOWN." }) {
			// Blank, "null", "0", NULL and UNKNOWN in any case, with or without a trailing dot or
			// spaces, and WP:NULL even after other text all give the default.
			assertEquals(junk, "DEF", trans.getDefText(new Element("e").setText(junk), "DEF"));
		}
		assertEquals("MAGOH", trans.getDefText(new Element("e").setText(" MAGOH "), "DEF"));
		// "10" is kept, so "0" is junk only as the whole value.
		assertEquals("10", trans.getDefText(new Element("e").setText("10"), "DEF"));
	}

	@Test
	public void checkBINDDivReducesBogusTaxroot() {
		// Text starting with the bogus taxroot name is reduced to DIV_TAXROOT; other division
		// names pass unchanged.
		assertEquals(BINDTags.DIV_TAXROOT, BINDTags.checkBINDDiv(BINDTags.DIV_TAXROOT_BOGUS + " and more"));
		assertEquals("BIND Mammalia", BINDTags.checkBINDDiv("BIND Mammalia"));
	}

	@Test
	public void getAddInfoGivesIdentityOnlyForTheTypesAnIdNames() throws Exception {
		// Loads the bind-to-psimi rows; identity needs both the row's listed types and, for
		// WormBase, an ID whose prefix names that same type.
		CVMapEntry.loadCVMappings("BINDToPSIMICV.txt", "bind", "psimi");
		assertEquals("identity", CVMapEntry.getMappedEntry("Swiss-Prot").getAddInfo("protein", "P61326"));
		assertEquals("see-also", CVMapEntry.getMappedEntry("Swiss-Prot").getAddInfo("gene", "P61326"));
		assertEquals("see-also", CVMapEntry.getMappedEntry("Entrez Gene").getAddInfo("protein", "9939"));
		CVMapEntry wormBase = CVMapEntry.getMappedEntry("WormBase");
		assertEquals("identity", wormBase.getAddInfo("gene", "WBGene00000001"));
		assertEquals("see-also", wormBase.getAddInfo("protein", "WBGene00000001"));
		assertEquals("identity", wormBase.getAddInfo("protein", "CE12345"));
		assertEquals("identity", wormBase.getAddInfo("protein", "WP:CE12345"));
		assertEquals("see-also", wormBase.getAddInfo("gene", "CE12345"));
		// ZK1234.5 matches no WormBase prefix, so its type stays null and it is never identity.
		assertEquals("see-also", wormBase.getAddInfo("protein", "ZK1234.5"));
		assertNull(CVMapEntry.getMappedEntry("no-such-db"));
	}

	@Test
	public void elementLayoutFindsElementsByPath() throws Exception {
		// Loading twice checks that a second load adds no duplicate paths.
		XMLElementInfo.readFromFile();
		XMLElementInfo.readFromFile();
		assertEquals(1, XMLElementInfo.getByName("BIND-Interaction").size());
		// Interaction-id sits under four different paths of the layout.
		assertEquals(4, XMLElementInfo.getByName("Interaction-id").size());
		assertEquals(0, XMLElementInfo.getByName("no-such-element").size());
		assertEquals(0, XMLUtil.getElement("Interaction-id", new Element("BIND-Interaction_a"), 5).size());
		assertEquals(5, XMLUtil.getDepth("BIND-Interaction"));
		Element root = XMLUtil.readSchemaBasedXML(SAMPLE);
		Element interactionE = XMLUtil.getElement("BIND-Interaction", root, 1).get(1);
		assertEquals("102", XMLUtil.getElement("Interaction-id", interactionE, 5).get(0).getText());
		Element complexE = XMLUtil.getElement("BIND-Molecular-Complex", root, 1).get(0);
		Element mcidE = complexE.getChild("BIND-Molecular-Complex_mcid");
		assertEquals("5001", XMLUtil.getElement("Molecular-Complex-id", mcidE,
				XMLUtil.getDepth(mcidE.getName())).get(0).getText());
		Element molObjE = XMLUtil.getElement("BIND-mol-object", complexE, 5).get(0);
		assertEquals("101", XMLUtil.getElement("BIND-mol-object-source_a", molObjE,
				XMLUtil.getDepth("BIND-mol-object")).get(0).getChildText("Interaction-id"));
		Element sideAE = XMLUtil.getElement("BIND-Interaction", root, 1).get(0).getChild("BIND-Interaction_a");
		assertEquals("9606", XMLUtil.getElement("Object-id_id", sideAE,
				XMLUtil.getDepth(sideAE.getName())).get(0).getText());
	}
}
