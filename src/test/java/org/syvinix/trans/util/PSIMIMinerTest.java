/*
 * Runs PSIMIMiner.main on a sample PSI-MI file or a folder of copies, once per mining type, and
 * checks the totals section of the report. Each count line there is "term<TAB>count" in sorted
 * term order, after an "Interactions: n" line. Complexes are skipped, and counted as skipped, for
 * every type but the subunit count.
 */
package org.syvinix.trans.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PSIMIMinerTest {

	private static final String PSIMI = "src/test/resources/taxid9606_PSIMI25.xml";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Mines the input and returns the report's totals part.
	 */
	private String mine(String input, String miningType) throws Exception {
		File report = new File(tmp.getRoot(), "report.txt");
		PSIMIMiner.main(new String[] { input, report.getPath(), miningType });
		String text = new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
		// Per-file sections come first in the same layout, so only the text from the totals title
		// on is checked.
		return text.substring(text.indexOf("Total: " + miningType));
	}

	@Test
	public void countsDetectionMethodsAndSkipsComplexes() throws Exception {
		String totals = mine(PSIMI, "interactionDetectionMethod");
		assertTrue(totals.contains("Interactions: 2\n"));
		assertTrue(totals.contains("two hybrid\t1\nunspecified method\t1\n"));
		assertTrue(totals.contains("Skipped complexes: 1"));
	}

	@Test
	public void countsInteractorTypes() throws Exception {
		assertTrue(mine(PSIMI, "interactorType").contains("dna\t1\nprotein\t3\n"));
	}

	@Test
	public void countsOnlyComplexesWhenMiningSubunits() throws Exception {
		String totals = mine(PSIMI, "Complex Number of Subunits");
		// Only the complex is counted here: one interaction whose subunit count 2 occurs once.
		assertTrue(totals.contains("Interactions: 1\n2\t1\n"));
		assertTrue(totals.contains("Skipped complexes: 0"));
	}

	@Test
	public void countsBINDDivisions() throws Exception {
		assertTrue(mine(PSIMI, "BIND Interaction Division").contains("Interactions: 2\nBIND Taxroot\t1\n"));
	}

	@Test
	public void countsXrefDatabases() throws Exception {
		assertTrue(mine(PSIMI, "xref").contains(
				"ddbj/embl/genbank\t2\nentrez gene/locuslink\t1\nuniprotkb\t1\n"));
	}

	@Test
	public void addsUpTheFilesOfAFolder() throws Exception {
		File inDir = tmp.newFolder("in");
		Files.copy(Paths.get(PSIMI), new File(inDir, "a.xml").toPath());
		Files.copy(Paths.get(PSIMI), new File(inDir, "b.xml").toPath());
		// Not an .xml file, so mining the folder ignores it.
		Files.write(new File(inDir, "notes.txt").toPath(), "not PSI-MI".getBytes(StandardCharsets.UTF_8));
		String totals = mine(inDir.getPath(), "interactorType");
		// Two copies double every count: 2 to 4 interactions, dna 1 to 2, protein 3 to 6.
		assertTrue(totals.contains("Interactions: 4\ndna\t2\nprotein\t6\n"));
		assertTrue(totals.contains("Skipped complexes: 2"));
	}

	@Test
	public void failsOnUnknownMiningType() throws IOException {
		try {
			// The test passes only if this throws with that exact message; if nothing throws it
			// fails below.
			mine(PSIMI, "colour");
		} catch (Exception e) {
			assertEquals("Unsupported mining request: colour", e.getMessage());
			return;
		}
		throw new AssertionError("no error for an unknown mining type");
	}
}
