package org.syvinix.trans.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Iterator;
import java.util.TreeMap;

import org.jdom.JDOMException;

/**
 * Counts the terms of one kind (the mining type) in PSI-MI data and writes them to a plain text
 * report: for each file its name, its interaction count and a "term<TAB>count" line a term, then
 * the same for the totals over all files.
 */
public abstract class PSIMIMiner {

	/**
	 * The counts of the file under inspection, filled by the subclass.
	 */
	protected TreeMap<String, Integer> termMap = new TreeMap<String, Integer>();
	protected int interactionCnt = 0;
	protected int skipCnt = 0;
	protected String miningType = null;

	private TreeMap<String, Integer> totalTermMap = new TreeMap<String, Integer>();
	private int totalInteractionCnt = 0;
	private String inputFileName = null;
	private PrintWriter report = null;

	protected PSIMIMiner(String inputFileName, String reportFileName, String miningType)
			throws Exception {
		this.inputFileName = inputFileName;
		this.miningType = miningType;
		// FileWriter overwrites an existing report and writes in the platform's default charset.
		report = new PrintWriter(new FileWriter(reportFileName));
	}

	protected abstract void minePSIMI(String inputFileName) throws IOException, JDOMException;

	protected abstract void mineDetMethod();

	protected abstract void mineInteractorType();

	protected abstract void mineInteractorXRef();

	protected abstract void trackAtt(String attName);

	protected abstract String getAtt(String attName);

	protected void mineComplexSubunits() {
		trackAtt("Complex Number of Subunits");
	}

	protected void mineBINDDivCategory() {
		trackAtt("BIND Interaction Division");
	}

	/**
	 * Counts one more of this term.
	 */
	protected void trackTermCnt(String term) {
		Integer cnt = termMap.get(term);
		// The first sighting of a term stores 1.
		termMap.put(term, cnt == null ? 1 : cnt + 1);
	}

	/**
	 * Adds the counts of this file to the totals and writes them to the report.
	 */
	protected void incrementCounts(String inputFileName) {
		// Nothing here clears termMap or interactionCnt. Each file's section holds only that
		// file's counts if they are reset before the next file is mined.
		totalInteractionCnt += interactionCnt;
		Iterator<String> iterator = termMap.keySet().iterator();
		while (iterator.hasNext()) {
			String term = iterator.next();
			Integer cnt = totalTermMap.get(term);
			// For example, a term counted 3 in this file and 5 in earlier files totals 8.
			totalTermMap.put(term, termMap.get(term) + (cnt == null ? 0 : cnt));
		}
		writeCounts("File: " + inputFileName, interactionCnt, termMap);
	}

	private void writeCounts(String title, int cnt, TreeMap<String, Integer> countMap) {
		report.println(title);
		report.println("Interactions: " + cnt);
		Iterator<String> iterator = countMap.keySet().iterator();
		while (iterator.hasNext()) {
			String term = iterator.next();
			report.println(term + "\t" + countMap.get(term));
		}
		report.println();
	}

	/**
	 * Mines a PSI-MI xml file, or every .xml file of a folder, for the terms of the mining type.
	 */
	public static void main(String[] args) throws Exception {
		if (args.length < 3) {
			System.out.println("Usage: PSIMIMiner <PSI-MI xml file or folder> <report file> <mining type:"
					+ " interactionDetectionMethod, interactorType, Complex Number of Subunits,"
					+ " BIND Interaction Division or xref>");
			return;
		}
		PSIMIMiner miner = new PSIMIMinerXML(args[0], args[1], args[2]);
		File input = new File(miner.inputFileName);
		File[] filesArr = input.isDirectory() ? input.listFiles() : new File[] { input };
		// Sorting by path makes files be mined, and their sections written, in name order, so the
		// report is the same from run to run.
		Arrays.sort(filesArr);
		for (int i = 0; i < filesArr.length; i++) {
			// A file named on its own is mined whatever its suffix. In a folder, only names ending
			// in XML_FILE_SUFFIX are mined; other files, such as notes.txt, are skipped.
			if (input.isFile() || filesArr[i].getName().endsWith(XMLUtil.XML_FILE_SUFFIX)) {
				miner.minePSIMI(filesArr[i].getPath());
			}
		}
		// The totals come after every per-file section.
		miner.writeCounts("Total: " + miner.miningType, miner.totalInteractionCnt, miner.totalTermMap);
		miner.report.println("Skipped complexes: " + miner.skipCnt);
		// Closing flushes the report; without it the file may be left empty or partial.
		miner.report.close();
		System.out.println("Report written: " + args[1]);
	}
}
