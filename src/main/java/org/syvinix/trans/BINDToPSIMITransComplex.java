/*
 * Translates every BIND molecular complex in a submission into a PSI-MI interaction element,
 * appending good ones to the entry's interactionList and writing bad ones to the shared writer
 * instead. translateAllComplexes walks the complexes; translateComplex reads each complex's ID,
 * description, subunit count, interaction ID list and ordered flag, then addComplex builds the
 * interaction with its experiment description and participants. The inherited counters
 * interactionID, expID, partID and interactorID advance for each element created. Any step can set
 * the inherited badInteractionData flag, which translateComplex checks and clears once per
 * complex. Referenced interactions are resolved through interactionsMap and badInteractionsMap, so
 * they must already be recorded there; unresolved ones flag the complex bad.
 */
package org.syvinix.trans;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.syvinix.trans.util.XMLUtil;

/**
 * This class translates and stores complex information from BINDSubmissions 
 * Subclass of BINDToPSIMITrans.
 *
 */
public class BINDToPSIMITransComplex extends BINDToPSIMITrans {
	
	
	/**
	 * The four starting ids are copied into this instance and advanced here; Java passes ints by
	 * value, so the caller takes them back after translateAllComplexes.
	 */
	protected BINDToPSIMITransComplex(String inputFilesPath, String fileName, Namespace psins, int interactionID, int interactorID, int partID, int expID, BufferedWriter bw)
	{
		this.psins = psins;
		this.fileName = fileName;
		this.inputFilesPath = inputFilesPath;
		this.bw = bw;
		
		this.interactionID = interactionID;
		this.interactorID = interactorID;
		this.partID = partID;
		this.expID = expID;
	}
	
	/**
	 * cntTotalComplex and cntTransComplex are both raised once per complex at the end of
	 * translateComplex, bad complexes included; cntBadComplex counts those dumped to the writer.
	 */
	private int cntTotalComplex;
	private int cntTransComplex;
	private int cntSkippedComplex;
	private int cntBadComplex;
	/**
	 * Reset to 'NO_VALUE' at the start of each complex so an ID from the previous complex never
	 * carries over; addComplex receives it as a parameter of the same name.
	 */
	private String BINDComplexID;
	
	/**
	 * This method handles the translation of all the complexes found in the provided BINDSubmit XML file.
	 * 
	 */
	protected void translateAllComplexes(Element entryE, Element BINDSubmitE) throws JDOMException, IOException     
	{
		
		//Get interactionList element
		Element interactionListE = entryE.getChild ("interactionList", psins);
		
		//If doesn't exist, create new element
		if (interactionListE == null)
		{
			// Created when the entry has none, so complexes can be appended even if no interaction
			// list exists yet.
			interactionListE = new Element ("interactionList", psins);
			entryE.addContent(interactionListE);
		}
		
		//Get all complex elements
		ArrayList<Element> bindIntList = XMLUtil.getElement(BINDTags.COMPLEX, BINDSubmitE, 1);
		
		//Iterate through complexes and add to interaction list
		for (int i=0; i < bindIntList.size(); i++)
		{
			
			//Translate complex
			translateComplex(interactionListE, bindIntList.get(i));	
		}		
		
		// Totals are printed once after all complexes and cover every call on this instance, since
		// the counters are never reset.
		System.out.println("For file: " + getInputFilesPath() + ": ");
		System.out.println("Total Complexes: " + cntTotalComplex + " " + "Translated: " + cntTransComplex + " " + "Skipped: " + cntSkippedComplex + " " + "Bad: " + cntBadComplex);
		
	}
	
	
	/**
	 * This method represents the translation of the information stored within a BINDSubmit_complexes 
	 * BIND Molecular-Complex XML element into a PSI-MI XML interaction element.
	 * 
	 */
	private void translateComplex(Element interactionListE, Element BINDCompE) throws JDOMException, IOException
	{
		
		
		// Each value starts at the 'NO_VALUE' sentinel, which is also the default passed to
		// getDefText, so one equals check afterwards tells whether a value was found.
		String complexDesc = "NO_VALUE";
		String complexNum = "NO_VALUE";
		String orderedFlag = "NO_VALUE";
		BINDComplexID = "NO_VALUE";
		String BINDDivision = "";
		ArrayList<String> interactionIDsList = new ArrayList<String>();
		
		ArrayList<Element> tempList;
		
		// The complex must have an mcid child: getChild's result is used without a null check, and
		// the ID is searched for within that child.
		tempList = XMLUtil.getElement(BINDTags.COMPLEX_ID, BINDCompE.getChild(BINDTags.COMPLEX_MCID), XMLUtil.getDepth(	BINDCompE.getChild(BINDTags.COMPLEX_MCID).getName()));

		if (XMLUtil.validateSingle(BINDTags.COMPLEX_ID, tempList) == true)
		{
			BINDComplexID = getDefText(tempList.get(0), "NO_VALUE");
		}
		// A missing ID or description marks the complex bad; a missing subunit count below only
		// prints a warning.
		if (BINDComplexID.equals("NO_VALUE"))
		{
			System.err.println("Error 1: NO ID for complex.");
			badInteractionData = true;
		}
		
		tempList = XMLUtil.getElement(BINDTags.COMPLEX_DESC, BINDCompE, XMLUtil.getDepth(BINDCompE.getName()));
		
		if (XMLUtil.validateSingle(BINDTags.COMPLEX_DESC, tempList) == true)
		{
			complexDesc = getDefText(tempList.get(0), "NO_VALUE");
		}

		if (complexDesc.equals("NO_VALUE"))
		{
			System.err.println("Error 2: NO Desc for complex: " + BINDComplexID);
			badInteractionData = true;
		}	
		
		tempList = XMLUtil.getElement(BINDTags.COMPLEX_NUM, BINDCompE, XMLUtil.getDepth(BINDCompE.getName()));

		if (XMLUtil.validateSingle(BINDTags.COMPLEX_NUM, tempList) == true)
		{
			complexNum = getDefText(tempList.get(0), "NO_VALUE");
		}
		if (complexNum.equals("NO_VALUE"))
		{
			System.err.println("Warning: NO count for complex: " + BINDComplexID);
		}
		
		tempList = XMLUtil.getElement(BINDTags.COMPLEX_INT_LIST, BINDCompE, XMLUtil.getDepth(BINDCompE.getName()));
		
		if ( XMLUtil.validateSingle(BINDTags.COMPLEX_INT_LIST, tempList) == false)
		{
			System.err.println("Warning: No interaction list found for complex: " + BINDComplexID);
		}
		else
		{
			// Each Interaction-id under the list is kept, trimmed and in document order, unless
			// getDefText gives 'NO_VALUE', in which case it is reported and dropped.
			ArrayList<Element> interactionIDList = XMLUtil.getElement(BINDTags.INTERACTION_ID, tempList.get(0), XMLUtil.getDepth(tempList.get(0).getName()));
			
			if (XMLUtil.validateExists(BINDTags.INTERACTION_ID, interactionIDList) == true)
			{
				for (int i=0;i<interactionIDList.size();i++)
				{
					if (getDefText(interactionIDList.get(i), "NO_VALUE").equals("NO_VALUE"))
					{
						System.err.println("Error 3: Bad interaction ID for complex: " + BINDComplexID);
					}
					else
					{
						interactionIDsList.add(interactionIDList.get(i).getTextTrim());
					}
				}
			}
		}

		tempList = XMLUtil.getElement(BINDTags.COMPLEX_ORDERED_FLAG, BINDCompE, XMLUtil.getDepth(BINDCompE.getName()));

		if (XMLUtil.validateSingle(BINDTags.COMPLEX_ORDERED_FLAG, tempList) == true)
		{
			// The flag comes from the value attribute; JDOM returns null when that attribute is
			// absent, so orderedFlag can end up null rather than 'NO_VALUE'.
			orderedFlag = tempList.get(0).getAttributeValue(BINDTags.VALUE_ATT);
		}
		
		Element interactionE = new Element("interaction", psins);
		
		// addComplex sets the id attribute, so it must run before the map entry below reads it.
		addComplex(interactionE, BINDCompE, BINDComplexID, complexDesc, complexNum, orderedFlag, interactionIDsList);
		
		//BIND Division
		tempList = XMLUtil.getElement(BINDTags.INTERACTION_COL, BINDCompE, XMLUtil.getDepth(BINDCompE.getName()));
		
		if (XMLUtil.validateSingle(BINDTags.INTERACTION_COL, tempList) == true)
		{
			BINDDivision = tempList.get(0).getTextTrim();
			addAttribute(interactionE, "BIND Interaction Division", BINDDivision);
		}
		
		//Add mapping between BIND Ints and PSIMIInts
		interactionsMap.put(BINDComplexID, interactionE.getAttributeValue("id"));
		
		// The flag may have been set by any step for this complex, including lookups inside
		// addComplex; it is cleared only in the bad branch, so it is false for the next complex
		// either way.
		if (badInteractionData == false)
		{
			interactionListE.addContent(interactionE);
		}	
		else
		{
			//save uncertain interactions!
			badInteractionData = false;
			
			// A bad complex is tagged with the input file name and dumped to the writer, one per
			// line, instead of joining the interaction list.
			addAttribute(interactionE, "BAD Data File", fileName);
			XMLUtil.dump(interactionE, bw);
			bw.newLine();
			cntBadComplex++;
			
			badInteractionsMap.put(BINDComplexID, interactionE.getAttributeValue("id"));
		}
		
		cntTotalComplex++;
		cntTransComplex++;
		
	}
	
	
	private void addComplex(Element interactionE, Element BINDCompE, String BINDComplexID, String shortLabel, 
			String subunitNum, String orderedFlag, ArrayList<String> interactionIDsList) throws JDOMException
	{
		
		
		//set id
		interactionE.setAttribute("id", Integer.toString(interactionID++));
		
		// When the description is missing, 'NO_VALUE' is still passed as the first name and the
		// second is null.
		if (shortLabel.equals("NO_VALUE") == false) //Check for null NA and set defName
		{
			setNames(interactionE, shortLabel, shortLabel);  //Set interaction names
		}
		else
		{
			setNames(interactionE, shortLabel, null);
		}
		
		setCVRef(interactionE, "bind", "identity", "primaryRef", BINDComplexID);
		
		//Experimental data list - (including interaction details)
		Element expListE = new Element("experimentList", psins);
		interactionE.addContent(expListE);	
		
		translateExpDesc(expListE, BINDCompE, BINDComplexID);
		
		//***Get the molecular objects and other information
		//Participant list
		Element partListE = new Element("participantList", psins);
		interactionE.addContent(partListE);

		translateMolObj(partListE, BINDCompE, BINDComplexID, interactionIDsList);
		
		String intIDStr = "";
		String BINDIntIDStr = "";
		
		// Builds two parallel semicolon-separated lists. Example: BIND IDs 10 and 20 mapped to
		// PSI-MI IDs 5 and 7 give '5;7' and '10;20'; an unmapped ID appears as its BIND ID in both
		// lists. These matchIntID calls can also flag the complex bad.
		for (int i=0; i < interactionIDsList.size(); i++)
		{
			BINDIntIDStr = BINDIntIDStr + interactionIDsList.get(i);
			intIDStr = intIDStr + matchIntID(interactionIDsList.get(i));
			
			if (i < interactionIDsList.size() - 1)
			{
				BINDIntIDStr = BINDIntIDStr + ";";
				intIDStr = intIDStr + ";";
			}
		}
		
		//This value can be many
		addAttribute(interactionE, "Complex Interactions List", intIDStr);	
		addAttribute(interactionE, "Complex Interactions List - BIND IDs", BINDIntIDStr);
		addAttribute(interactionE, "Complex Interactions List Ordered", orderedFlag);
		
		addAttribute(interactionE, "Complex Number of Subunits", subunitNum);
		
	}
	
	
	private void translateExpDesc(Element expListE, Element BINDCompE, String BINDComplexID) throws JDOMException
	{		
		Element expDescE = new Element ("experimentDescription", psins); 
		// Each complex gets its own experiment description with a fresh expID.
		expDescE.setAttribute("id", Integer.toString(expID++));
		expListE.addContent(expDescE);
		
		Element intDetMethodE = new Element("interactionDetectionMethod", psins);
		CVMapEntry CVMapped;

		setNames(intDetMethodE, "unspecified method", "unspecified method");
						
		setXRef(intDetMethodE, "primaryRef", "psimi", "MI:0488", "MI:0686", null, null);

		//Bibref
		translatePubMed(expDescE, BINDCompE);
		
		translatePubMuid(expDescE, BINDCompE);
		
		// When neither the PubMed nor the muid translation added a bibref, one is built from the
		// mapped 'bind' vocabulary term with the complex ID as the reference.
		if (expDescE.getChildren("bibref", psins).size() == 0) //add bibliographic ref to primaryRef
		{
			Element bibRefE = new Element("bibref", psins);
			CVMapped = CVMapEntry.getMappedEntry("bind");
			setXRef(bibRefE, "primaryRef", CVMapped.getPSIMITerm_SL(), CVMapped.getPSIMITermID(), 
					BINDComplexID, null, null);
			expDescE.addContent(bibRefE);
		}
		
		//Detection method is added after the bibref
		expDescE.addContent(intDetMethodE);		
	}
	
	private void translateMolObj(Element partListE, Element BINDCompE, String BINDComplexID, ArrayList<String> interactionIDsList) throws JDOMException
	{		
		ArrayList<Element> bindMolObjList = XMLUtil.getElement(BINDTags.COMPLEX_MOL_OBJ, BINDCompE, XMLUtil.getDepth(BINDCompE.getName()));
		
		ArrayList<Element> tempList;
		
		// Each mol-object becomes one participant with a new partID, in document order.
		for (int i = 0; i<bindMolObjList.size(); i++)
		{
			String subUnitNum = "NO_VALUE";
			Element interactionRefE = null;
			String BINDIntID = null, newIntID = null, interactantAtt = null;
			
			tempList = XMLUtil.getElement(BINDTags.COMPLEX_MOLOBJ_ID, bindMolObjList.get(i) ,XMLUtil.getDepth(bindMolObjList.get(i).getName()));
			if (XMLUtil.validateSingle(BINDTags.COMPLEX_MOLOBJ_ID,tempList) == true)
			{
				subUnitNum = tempList.get(0).getTextTrim();
			}
			if (subUnitNum.equals("NO_VALUE"))
			{
				System.err.println("Error 4: NO ID for subunit for complex: " + BINDComplexID);
			}
			
			//create subcomplex element (participant)
			Element partE = new Element("participant", psins);
			partE.setAttribute("id", Integer.toString(partID++));
			partListE.addContent(partE);
			
			//Interaction Ref/Source a,b
			tempList = XMLUtil.getElement(BINDTags.COMPLEX_MOL_OBJ_SRC_A, bindMolObjList.get(i) ,XMLUtil.getDepth(bindMolObjList.get(i).getName()));
			// Source a takes precedence; source b is only looked up when source a is absent or not
			// single.
			if (XMLUtil.validateSingle(BINDTags.COMPLEX_MOL_OBJ_SRC_A,tempList) == true)
			{
				interactionRefE = new Element("interactionRef", psins);
				// The source element must hold an Interaction-id child, since getChildText's
				// result is trimmed directly.
				BINDIntID = tempList.get(0).getChildText(BINDTags.INTERACTION_ID).trim();
							
				// A reference outside the complex's own interaction list marks the complex bad,
				// but the reference is still written.
				if (interactionIDsList.contains(BINDIntID) == false)
				{
					System.err.println("Error 5: Wrong interaction ID referenced in complex: " + BINDIntID);
					badInteractionData = true;
				}
								
				//Match right now
				newIntID = matchIntID(BINDIntID);
								
				interactionRefE.setText(newIntID);
				partE.addContent(interactionRefE);
				
				interactantAtt = "BIND Interactant A";

			}
			else //Check to see if interactionId source b used
			{
				tempList = XMLUtil.getElement(BINDTags.COMPLEX_MOL_OBJ_SRC_B, bindMolObjList.get(i) ,XMLUtil.getDepth(bindMolObjList.get(i).getName()));
				if (XMLUtil.validateSingle(BINDTags.COMPLEX_MOL_OBJ_SRC_B,tempList) == true)
				{
					interactionRefE = new Element("interactionRef", psins);
					BINDIntID = tempList.get(0).getChildText(BINDTags.INTERACTION_ID).trim();
								
					if (interactionIDsList.contains(BINDIntID) == false)
					{
						System.err.println("Error 5: Wrong interaction ID referenced in complex: " + BINDIntID);
						badInteractionData = true;
					}
									
					//Match right now
					newIntID = matchIntID(BINDIntID);
									
					interactionRefE.setText(newIntID);
					partE.addContent(interactionRefE);
					
					interactantAtt = "BIND Interactant B";
				}
			}
			
			Element interactorE = new Element("interactor", psins);
			// An interactor is translated and consumes an interactorID for every mol-object, yet
			// it is attached only when the participant has no interaction reference; otherwise the
			// participant carries the interactionRef plus source attributes.
			translateInteractor(interactorE, bindMolObjList.get(i), interactorID++);
			
			if (interactantAtt == null)
			{
				partE.addContent(interactorE);
			}
			else
			{
				//add attributes
				addAttribute(partE, "Complex Interactant Source", interactantAtt);
				addAttribute(partE, "Interaction Ref - BIND ID", BINDIntID);
			}
			
			//Attributes for complex subunit
			addAttribute(partE, "Complex Subunit Number", subUnitNum);
			
		}

	}
	
	
	
	/**
	 * Match ID of complex referenced interaction to recently written PSI-MI XML interaction element.
	 *
	 */
	private String matchIntID(String BINDIntID)
	{
		//Look up ID from map!
		if (interactionsMap.containsKey(BINDIntID) == true)
		{
			// A reference to an interaction stored as bad still returns its PSI-MI ID, but the
			// complex is flagged bad too.
			if (badInteractionsMap.containsKey(BINDIntID))
			{
				System.err.println("Error 6: Interaction referenced from complex is a 'bad' interaction.");
				badInteractionData = true;
			}
			
			
			
			return interactionsMap.get(BINDIntID); //Returns ID of just written interaction
		}
		else  //Not found: fall back to the BIND ID
		{
			// Example: an ID absent from interactionsMap, such as '42', is returned unchanged as
			// '42', so the output holds the BIND ID where a PSI-MI ID would go, and the complex is
			// flagged bad.
			System.err.println("Error 7: Bad reference from complex. Interaction does not exist for this species: " + BINDIntID);
			
			badInteractionData = true;			
			return BINDIntID;
		}
	}
	
	
	
}
