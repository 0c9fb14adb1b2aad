/*
 * Turns a line-per-document text collection into term-selection data. buildThesaurus loads
 * word-to-target mappings, buildBOW normalizes each line with them and stores a sparse bag of
 * words, readCategories loads a 1/-1 category row per document, setUsage randomly splits documents
 * into training, validation and test sets, and calcIG scores each term against each category.
 * These steps share the object's fields, so calls must follow that order: buildBOW's document
 * count sizes the category matrix, readCategories allocates the usage array that setUsage fills,
 * and printEverything2txt writes every earlier result. Bag-of-words documents are numbered from 1,
 * while category rows and split lists are numbered from 0.
 */
package basic;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class CollectionMatrix2 {

	/**
	 * Creation time in milliseconds, written out as the collection ID by printEverything2txt.
	 */
	private long ID;
	private String DocumentFile;
	private String ThesaurusFile;
	private String CategoryFile;

	private int totalDocCount;						//number of documents 
	/**
	 * buildBOW sets this to the number of bow rows, that is, distinct (document, term) pairs, and
	 * that count bounds every walk over bow.
	 */
	private int totalWordCount;
	private int totalUniqueTerms;

	/**
	 * Maps each normalized term to its id. Ids start at 1 and follow the order in which terms
	 * first appear in the collection.
	 */
	HashMap<String, Integer> terms;	

	private double[] trainTestVal;
	private int[] docIDs;
	/**
	 * Index 0 is the training fraction and index 1 the test fraction. Validation takes whatever
	 * remains after both sizes are floored.
	 */
	private double[] usageSplit = { 0.5, 0.25, 0.25 };
	/**
	 * Indexed by document from 0, with 999 for training, -888 for validation and 7357 for test.
	 */
	private int[] usage; //train/val/test mode per document

	private int[] trainDocs;
	private int[] valDocs;
	private int[] testDocs;

	private int[][] bow;	 // sparse BOW, rows of [doc id, term id, count]
	/**
	 * One row per category-file line, indexed from 0, holding 1 for a positive entry and -1
	 * otherwise.
	 */
	private int[][] catMatrix;
	private int catTotal;
	/**
	 * Row 0 is training, row 1 validation and row 2 test. Each entry is the number of documents in
	 * that split whose category value is 1.
	 */
	private int[][] catCount;
	/**
	 * Indexed as [category][term id - 1].
	 */
	private double[][] IG;

	/**
	 * Maps an uppercase word to its uppercase target, or to a single space for stopwords.
	 */
	private HashMap<String, String> thesWordMap = new HashMap<String, String>();

	/* Constructor */
	public CollectionMatrix2() {
		ID = System.currentTimeMillis();
	}

	public long getID() {
		return ID;
	}

	public void docFile(String name) {
		this.DocumentFile = name;
	}

	public String docFile() {
		return DocumentFile;
	}

	public void catFile(String name) {
		this.CategoryFile = name;
	}

	public String catFile() {
		return CategoryFile;
	}

	public String thesFile() {
		return ThesaurusFile;
	}

	public void setNoOfDocs(int numbr) {
		// buildBOW overwrites this with the number of lines it counts.
		this.totalDocCount = numbr;
	}

	public void setNoOfTerms(int numbr) {
		// buildBOW overwrites this with the size of the term map.
		this.totalUniqueTerms = numbr;
	}

	/**
	 * Each line has the form "TARGET: word, word, ...". Every listed word maps to the uppercased
	 * target. A line without ':' or without words, such as a blank line, is skipped.
	 */
	public void buildThesaurus(String fileName) {
		this.ThesaurusFile = fileName;
		try {
			BufferedReader in = new BufferedReader(new FileReader(fileName));
			String str;

			String[] finalWord; // holds target form of word and string from synset
			String[] words;

			String targetWord;

			while ((str = in.readLine()) != null) {
				finalWord = str.split(":");
				if (finalWord.length < 2)
					continue;
				// A STOPWORDS line maps its words to a space, so applyToString blanks them out of
				// the text.
				if (finalWord[0].trim().equalsIgnoreCase("STOPWORDS"))
					targetWord = " ";
				else
					targetWord = finalWord[0].toUpperCase().trim();

				// Only the text between the first and second ':' is used as the word list.
				words = finalWord[1].split(",");

				for (int i = 0; i < words.length; i++) {
					// If a later line lists the same word, it replaces the earlier target.
					thesWordMap.put(words[i].toUpperCase().trim(), targetWord);
				}
			}

			in.close();

		} catch (IOException e) {
			System.err.print("ERROR: Failed to open file " + ThesaurusFile);
			// Any read failure ends the process with status -1.
			System.exit(-1);
		}
	}

	public void printThesaurus() {
		// Entries are printed in HashMap order, not sorted.
		Object[] keys = thesWordMap.keySet().toArray();

		for (int i = 0; i < keys.length; i++) {
			System.out.println(keys[i] + " : " + thesWordMap.get(keys[i]));
		}

	}

	/**
	 * Uppercases the text and turns . , _ ; : into spaces. It then replaces every whole-word
	 * occurrence of a thesaurus key, with or without a trailing S, by that key's target. Example:
	 * key CAR with target VEHICLE turns "cars." into "VEHICLE ".
	 */
	public String applyToString(String st)
	{
		String key;
		st = st.toUpperCase();
		Pattern p = Pattern.compile("[\\.,_;:]");
		Matcher m = p.matcher(st);
		st = m.replaceAll(" ");

		Iterator<String> thesIterator = thesWordMap.keySet().iterator();
		while (thesIterator.hasNext()) {
			key = thesIterator.next();
			// The key and the target are quoted, so they match and are inserted literally.
			p = Pattern.compile("\\b" + Pattern.quote(key) + "S?\\b");
			m = p.matcher(st);
			// Keys are visited in HashMap order, so text produced by one replacement can be
			// rewritten by a later key.
			st = m.replaceAll(Matcher.quoteReplacement(thesWordMap.get(key)));
		}				
		return st;
	}

	/**
	 * Gives the same result as applyToString. The punctuation step is done with an
	 * appendReplacement loop instead of replaceAll.
	 */
	public String applyToString2(String st)
	{
		String key;
		st = st.toUpperCase();
		StringBuffer str = new StringBuffer();
		  Pattern p = Pattern.compile("[\\.,_;:]");
		  Matcher m = p.matcher(st); 

		  while (m.find()) {
		    m.appendReplacement(str, " ");
		  }
		  m.appendTail(str);
		st = str.toString();

		Iterator<String> thesIterator = thesWordMap.keySet().iterator();
		while (thesIterator.hasNext()) {
			key = thesIterator.next();
			p = Pattern.compile("\\b" + Pattern.quote(key) + "S?\\b");
			m = p.matcher(st);
			st = m.replaceAll(Matcher.quoteReplacement(thesWordMap.get(key)));
		}				
		return st;
	}

	/**
	 * Reads the whole document file, treats each line as a document numbered from 1, normalizes
	 * it, and appends one bow row per distinct term. Rows come out sorted by document and then by
	 * term id. The array grows in large steps during the pass and is trimmed to the exact row
	 * count at the end.
	 */
	public void buildBOW() {
		int docCount = 0; // total number of docs in collection
		String[] termArray = null; // array to store terms in a document									
		
		terms = new HashMap<String, Integer>();
		int uniqueTermCount = 0;

		int newSize = 0;
		int oldSize = 0;

		int mthod = 3;

		if ( mthod == 3)
		{
		try{
			Tic readTime = new Tic();
			// figure out # docs
			int len = (int)new File(docFile()).length();
			// The whole collection is held in memory as bytes, so the newline count and the
			// per-document slices both come from one read.
			FileInputStream fis=new FileInputStream(docFile());
			byte[] bytArr=new byte[len];
			fis.read(bytArr);
			fis.close();
			readTime.toc("Time to read: "); 
			
			ArrayList<Integer> newLines = new ArrayList<Integer>();

			System.out.println("Counting Docs: " + System.currentTimeMillis());				
			// Each '\n' ends a document. Bytes after the last newline form the last document.
			for ( int i=0; i < len; i++)
			{
			if ( bytArr[i] == '\n')
			{
				newLines.add(i);				
				docCount++;
			}
			}
			if ( len > 0 && bytArr[len-1] != '\n')
			{
				newLines.add(len);
				docCount++;
			}
			// initial capacity guessed from the length of the first document
			int initialSize=(int) ( Math.floor(newLines.get(0)/4)*docCount);

			// Example: a first newline at byte 400 gives 400/4 = 100 rows per document, so 1,000
			// documents start with 100,000 rows.
			bow=new int[initialSize][3];
			
			readTime.toc("Time to count Docs: ");

			//read	
			String strLine;		
			int dc=0,tc=0,lastNL=0,nextNL=0;
			Iterator<Integer> nlIt=newLines.iterator();
			
			while (  nlIt.hasNext() )
			{
				dc++; //doc count
				nextNL=nlIt.next();

				// Each slice begins at the previous document's '\n'. The non-letter replacement
				// below turns that character into a space.
				strLine=new String(bytArr, lastNL, nextNL-lastNL);
				lastNL=nextNL;
				
				// Normalizing first lets stopwords become spaces and plural forms collapse to
				// their target before tokenizing. The terms are therefore uppercase.
				strLine=applyToString(strLine);	
				// After this step only letters and spaces remain. The next line trims the text and
				// collapses runs of spaces between words, so split(" ") yields one token per word.
				// A line with no letters becomes a single empty-string token, so every document
				// still gets at least one row.
				strLine=strLine.replaceAll("[^A-Za-z]", " ");				
				strLine = strLine.trim().replaceAll("\\b\\s{2,}\\b", " ");								
				termArray = strLine.split(" ");

				Map<Integer, Integer> unsortedDocVec = new HashMap<Integer, Integer>();							
				int i = 0;
				Integer currentWordID = null;
				while (i < termArray.length)	//Go through each term in the document
				{
					// Ids are handed out on first sight, so they grow with the order in which
					// terms first appear.
					currentWordID = terms.get(termArray[i]);
					if( currentWordID == null )	//New term, add to both dicts
					{						
						terms.put(termArray[i],++uniqueTermCount);
						unsortedDocVec.put(uniqueTermCount, 1);
						i++;
						continue;
					}
					Integer freq = unsortedDocVec.get(currentWordID);
					if( freq== null )
						unsortedDocVec.put(currentWordID, 1);
					else
						unsortedDocVec.put(currentWordID, freq+1);
					i++;
				}		
				Map<Integer, Integer> docVec = new TreeMap<Integer, Integer>(unsortedDocVec); //Will order by term number increasing														 		

				// Checked before the document's rows are written: when fewer than 500 rows would be
				// free after them, its rows and 500 rows per unread document are added. For example,
				// capacity 100,000 at document 600 of 1000 grows to 100,000 + its rows + 400 * 500.
				if ( initialSize - oldSize - docVec.size() < 500) //less than 500 left
				{
					newSize=initialSize+docVec.size()+((docCount-dc)*500);
						
						int[][] tbow=new int[newSize][3];
						System.arraycopy(bow, 0, tbow, 0, oldSize);
						bow=tbow;	
					initialSize=newSize;
					System.out.println("resized at: " + (oldSize-1));
				}

				int currentTerm=0;
				Iterator<Integer> itr2 = docVec.keySet().iterator();
				while(itr2.hasNext())
				{ 
					currentTerm = itr2.next();					
					// Rows carry the 1-based document number dc, which is the numbering calcIG's
					// cursor walk expects.
					bow[oldSize][0]=dc;
					bow[oldSize][1]=currentTerm;
					bow[oldSize++][2]=docVec.get(currentTerm);									
				}
							
				// Every 1000 documents, prints the total term count and how many terms appeared
				// since the last report.
				if ( dc%1000 == 0){  System.out.print(dc + "/" + docCount + " - UniqueTerms(total/new) " + uniqueTermCount +"/" + (uniqueTermCount-tc)); readTime.lap(" Process Time So far "); tc=uniqueTermCount;
				}  
			}
		}catch (FileNotFoundException e){
			System.err.print("ERROR: Failed to open file " + DocumentFile);
			System.exit(-1);
		}	 catch (IOException e) {
			System.err.print("ERROR: Failed to open file " + DocumentFile);
			System.exit(-1);
		}	
			// Trims bow to the rows actually written, so its length equals totalWordCount.
			int[][] tbow=new int[oldSize][3];
			System.arraycopy(bow, 0, tbow, 0, oldSize);
			bow=tbow;
			totalWordCount=oldSize;		
		}
		totalDocCount = docCount;
		totalUniqueTerms = terms.size();
	}

	
	/**
	 * Prints each row as (document,term) followed by count.
	 */
	public void printBOW() {
		for (int i = 0; i < totalWordCount; i++) {
			for (int j = 0; j < 3; j++) {
				if (j == 0)
					System.out.print("(");
				System.out.print(bow[i][j]);
				if (j == 0)
					System.out.print(",");
				if (j == 1)
					System.out.print(")  ");
			}
			System.out.println("");
		}
	}

	/**
	 * Reads one comma-separated line per document. The first line's field count sets the number of
	 * categories. Rows are sized by totalDocCount, so buildBOW must run first.
	 */
	public void readCategories() {
		String str;

		try {
			BufferedReader in = new BufferedReader(
					new FileReader(CategoryFile));
			// The mark lets reset return to the start after the first line is read for its field
			// count, so that line is read again as row 0. The mark holds for a first line of up to
			// 500 characters.
			in.mark(500);
			if ((str = in.readLine()) != null) {
				catTotal = str.split(",").length;

			}

			in.reset();

			catMatrix = new int[totalDocCount][catTotal];
			String line = null;
			int row = 0;
			while ((line = in.readLine()) != null) {
				int col = 0;				
				StringTokenizer st = new StringTokenizer(line, ",");
				while (st.hasMoreTokens()) {
					int a = Integer.valueOf(st.nextToken());
					if (a <= 0) a=-1; else a=1; //0 or less => -1, otherwise 1
					catMatrix[row][col++] = a;					
				}
				row++;
			}

			// Close the input stream.
			in.close();
		} catch (IOException e) {
			System.err.print("ERROR: Failed to open file " + CategoryFile);
			System.exit(-1);
		}
		// Allocated here so that setUsage can fill it.
		usage = new int[totalDocCount];
	}
	
	/**
	 * Shuffles document indexes 0..N-1 and gives the first trn positions to training, the next val
	 * to validation and the rest to test. It then sorts each list and counts positive category
	 * entries per split. Example: 10 documents give trn = 5, tst = 2 and val = 3, so positions 0-4
	 * train, 5-7 validate and 8-9 test.
	 */
	public void setUsage() {		
		int[] IDs = randPerm(totalDocCount);
		int trn = (int) Math.floor(usageSplit[0] * totalDocCount); // training set size
		int tst = (int) Math.floor(usageSplit[1] * totalDocCount); // test set size
		int val = totalDocCount - trn - tst; 					 // validation set size
		
		trainDocs=new int[trn];valDocs=new int[val];testDocs=new int[tst];
		
		int trnCnt=0,valCnt=0,tstCnt=0;
		for ( int i = 0; i < totalDocCount; i++)
		{
			if ( (i > (trn-1)) & (i < (trn+val)) ) //validation set
			{
				int mode = -888;
				valDocs[valCnt++]=IDs[i];
				usage[IDs[i]] = mode;
			
			}
			else if ( (i > (trn+val-1)) & (i < (trn+val+tst)) ) //test set
			{
				int mode = 7357;
				testDocs[tstCnt++]=IDs[i];
				usage[IDs[i]] = mode;
			}
			else  //training set
			{
			  int mode =999;
			  trainDocs[trnCnt++]=IDs[i];
			  usage[IDs[i]] = mode;
			}
			
		}
		
		// Sorting means each split's indexes are written in ascending order.
		Arrays.sort(trainDocs); Arrays.sort(valDocs); Arrays.sort(testDocs);
		
		catCount = new int[3][catTotal];
		
		// ct is reset after each split, so each stored count covers one split and one category.
		int ct=0;
		for ( int i = 0; i < catTotal; i++ )
		{			
			for ( int j = 0; j < trainDocs.length; j++ )
			{
				if ( catMatrix[trainDocs[j]][i]==1 )
					ct++;				
			}
			catCount[0][i]=ct;
			ct=0;
			for ( int j = 0; j < valDocs.length; j++ )
			{
				if ( catMatrix[valDocs[j]][i]==1 )
					ct++;
			}
			catCount[1][i]=ct;
			ct=0;
			for ( int j = 0; j < testDocs.length; j++ )
			{
				if ( catMatrix[testDocs[j]][i]==1 )
					ct++;
			}
			catCount[2][i]=ct;		
			ct=0;
		}
				
	}
	
	/**
	 * Fisher–Yates shuffle of 0..n-1: each position, from the end backward, swaps with a uniformly
	 * chosen position at or before it, so every permutation is equally likely.
	 */
	public static int[] randPerm(int n) {
		Random generator = new Random();
		int[] permutation = new int[n];
		for (int i = 0; i < n; i++) {
			permutation[i] = i;
		}
		for (int i = n - 1; i > 0; i--) {
			int which = generator.nextInt(i + 1); // 0..i equally likely
			int tmp = permutation[i];
			permutation[i] = permutation[which];
			permutation[which] = tmp;
		}
		return permutation;
	}
	
	/**
	 * For each term and category, computes the mutual information in bits between "document
	 * contains the term" and "document has category value 1". It works from a 2x2 table of
	 * document counts over all N documents. Example: N = 4, with the term in documents 1 and 2 and
	 * the category positive in those same two. Then pWord = pInClass = 0.5 and pICYW = pOCNW =
	 * 0.5. Each of those two cells adds 0.5 * log2(0.5 / 0.25) = 0.5, so IG = 1.
	 */
	public void calcIG()
	{
		long t1 = System.currentTimeMillis();
		
		IG = new double[catTotal][totalUniqueTerms];
		double invN = 1.0 / totalDocCount;
		System.out.println("docs:" + totalDocCount + " " + "per:" + invN + " the terms: " + totalUniqueTerms);
		double invLog2 = 1.0 / Math.log(2.0);
		boolean mthd=true;
		double pInClass,pOutClass;  // probabilities of being in cLass or out

		// probabilities involving current word w:
		// n: not in doc , y: in doc
		// C : in Class, N : not in class
		double pOCNW=0,pOCYW=0,pICNW=0,pICYW=0;
		long aveBT=0;
		long aveCT=0;
		long wordCount;
		long Twd1,Twd2,Tct1,Tct2;
		for (int i = 0; i < totalUniqueTerms; i++)
		{
			if(mthd)
			{
				pOCNW=0; pOCYW=0; pICNW=0; pICYW=0;
				wordCount = 0;
				Twd1=System.currentTimeMillis();
				int docCount = 0;
				int termCount = 0;
				int occur;
				int[] docCatVec;    // category row of the doc (1 / -1)
				int[] docCatSum = new int[catTotal];    // number of docs in each category
				int[] docYcatY = new int[catTotal]; // Count for document * categories that match
				int[] docNcatY = new int[catTotal];
				int[] docYcatN = new int[catTotal]; 
				int[] docNcatN = new int[catTotal]; // Count for document * categories that don't match

				// Makes one pass over bow per term. Row docCount - 1 of catMatrix pairs with bow
				// document id docCount, because bow ids start at 1 and catMatrix rows start at 0.
				while(termCount < totalWordCount) {
					docCatVec = catMatrix[docCount];		//category row with 1 and -1
					docCount++;				
					
					occur=0;
				
					// Consumes every row of the current document. Because rows are grouped by
					// ascending document id, one cursor serves all documents in turn.
					while(bow[termCount][0]==docCount) {
						// Each (document, term) pair has exactly one row, so wordCount ends as the
						// number of documents containing the term, not its total frequency.
						if(bow[termCount][1]==i+1) {
							wordCount++;		//We're reading from or BOW so its just a count
							occur=1;
						}
						termCount++;
						if (termCount >= totalWordCount)
							break;
					}
					// Places the document into one of four cells per category, based on its class
					// value and whether the term occurred.
					for (int h = 0; h < catTotal; h++) {
						if (docCatVec[h] == 1) {
							docCatSum[h]++;
							if( occur == 1) //Both 1
								docYcatY[h]++;
							else			//Just the 1st is 1
								docNcatY[h]++;
							}
						else {
							if( occur == 1)			//Just the second is 1
								docYcatN[h]++;
							else
								docNcatN[h]++;		//Neither is 1		
						}
					}
				}		
				Twd2=System.currentTimeMillis();				
				// pWord is the term's document frequency divided by N.
				double pWord = wordCount * invN;
				double pNotWord = (1 - pWord);
				//set clock 1
				Tct1=System.currentTimeMillis();
				for (int k = 0; k < catTotal; k++)
				{	
					pInClass = docCatSum[k] * invN;
					pOutClass = (1 - pInClass);   

					// Each nonempty cell adds p(cell) * log2(p(cell) / (p(class side) * p(word
					// side))).
					IG[k][i] = 0;
					// n: not in doc , y: in doc
					// C : in Class, N : not in cLass
					pOCNW = docNcatN[k] * invN;
					if (pOCNW > 0) IG[k][i] += invLog2 * pOCNW * (Math.log(pOCNW) - Math.log(pOutClass) - Math.log(pNotWord));
					pOCYW = docYcatN[k] * invN;
					if (pOCYW > 0) IG[k][i] += invLog2 * pOCYW * (Math.log(pOCYW) - Math.log(pOutClass) - Math.log(pWord));
					pICNW = docNcatY[k] * invN;
					if (pICNW > 0) IG[k][i] += invLog2 * pICNW * (Math.log(pICNW) - Math.log(pInClass) - Math.log(pNotWord));	
					pICYW = docYcatY[k] * invN;
					if (pICYW > 0) IG[k][i] += invLog2 * pICYW * (Math.log(pICYW) - Math.log(pInClass) - Math.log(pWord));	
					// A score of zero or below is printed along with its probabilities for
					// inspection.
					if(IG[k][i]<= 0)
						System.out.println(IG[k][i] + " ID:  " + i + " : Cat: " + k + " " + pInClass + ", " + pOutClass + ", " + pWord + ", " + pNotWord + ", " + pOCNW + ", " + pOCYW + ", " + pICNW + ", " + pICYW + ", ");
					// An empty cell adds nothing (0 log 0 = 0); any NaN left is stored as 0.
					if (Double.isNaN(IG[k][i]))
						IG[k][i] = 0;
				}	
				Tct2=System.currentTimeMillis();
				aveBT+=(Twd2-Twd1);
				aveCT+=(Tct2-Tct1);
			}
			else
			{
				pOCNW=0; pOCYW=0; pICNW=0;pICYW=0;
				wordCount = 0;
				int[] wordCol = new int[totalDocCount];
				Twd1=System.currentTimeMillis();
				for(int d = 0; d < totalWordCount; d++)
				{
			 		if(bow[d][1]==i+1) //testing for matching word
			 		{
			 			wordCol[bow[d][0]-1] = 1;
		 				wordCount++;
			 		}
				}
				Twd2=System.currentTimeMillis();
				Map<Integer,Integer> counts = new HashMap<Integer, Integer>(4);
				//set clock 1
				Tct1=System.currentTimeMillis();
				for (int c = 0; c < catTotal; c++)
				{
					counts.put(-1, 0);
					counts.put(0, 0);
					counts.put(1, 0);
					counts.put(2, 0);
					long catCount = 0;
					for (int d = 0; d < totalDocCount; d++)
					{
						{
							int ad = wordCol[d] + catMatrix[d][c];
							int val = counts.get(ad);
							counts.put(ad, val+1);
							if(catMatrix[d][c]==1)
								catCount++;
						}
					}
					// n: not in doc , y: in doc
					// C : in Class, N : not in cLass
					pInClass = catCount * invN;
					pOutClass = (1 - pInClass);
					double pWord = wordCount * invN;
					double pNotWord = (1 - pWord);
					pOCNW = counts.get(-1) * invN;
					IG[c][i] += invLog2 * pOCNW * (Math.log(pOCNW) - Math.log(pOutClass) - Math.log(pNotWord));
					pOCYW = counts.get(0) * invN;
					IG[c][i] += invLog2 * pOCYW * (Math.log(pOCYW) - Math.log(pOutClass) - Math.log(pWord)); 
					pICNW = counts.get(1) * invN;
					IG[c][i] += invLog2 * pICNW * (Math.log(pICNW) - Math.log(pInClass) - Math.log(pNotWord));  
					pICYW = counts.get(2) * invN;
					IG[c][i] += invLog2 * pICYW * (Math.log(pICYW) - Math.log(pInClass) - Math.log(pWord));					
					if(IG[c][i] <= 0)
						System.out.println(IG[c][i] + ": " + pInClass + ", " + pOutClass + ", " + pWord + ", " + pNotWord + ", " + pOCNW + ", " + pOCYW + ", " + pICNW + ", " + pICYW + ", ");
					if (Double.isNaN(IG[c][i]))
						IG[c][i] = 0;
				}
				Tct2=System.currentTimeMillis();
				aveBT+=(Twd2-Twd1);
				aveCT+=(Tct2-Tct1);
			}		
			// Every 100 terms, prints the elapsed time and the summed pass and scoring times
			// divided by 100, then resets those sums.
			if(i%100==0){System.out.println("term " + i + "/" + totalUniqueTerms + " : " + (System.currentTimeMillis()-t1) + " : Ave Times (build/calc)" + aveBT/100 + "/" + aveCT/100); aveBT=0; aveCT=0;}
		}
	}	

	/**
	 * Writes one text file of labeled sections: header values, per-split category counts, the
	 * three index lists, the thesaurus, terms by id, IG rows, catMatrix rows and bow. I/O errors
	 * are printed rather than thrown. It reads catCount, the split lists and IG, so setUsage and
	 * calcIG must have run first.
	 */
	public void printEverything2txt(String fileName)
	{
		String nl = "\n";
		try
		{
			FileWriter writer = new FileWriter(fileName);
			writer.write("ID:" + Long.toString(ID)+ nl);
			writer.write("DocumentFile:" + DocumentFile+ nl);
			writer.write("CategoryFile:" + CategoryFile+ nl);
			writer.write("ThesaurusFile:" + ThesaurusFile+ nl);
			writer.write("NoOfDocuments:" + totalDocCount+ nl);
			writer.write("termCounts:" + terms.size()+ nl);
			writer.write("NoOfCats:" + catTotal+ nl);
			String a;
			writer.write("catCounts:");
			// Writes three lines, one per split in catCount order, each listing the category
			// counts separated by spaces.
			for (int i = 0; i < 3; i++)
			{
				for (int j = 0; j < catTotal; j++)
				{
					a= Integer.toString(catCount[i][j]);
					if (j == 0)
						writer.write(nl);
					else writer.write(" ");
					writer.write(a);					
				}
			}			
			writer.write(nl);

			writer.write("trainDocs:"+ nl);
			for(int i=0; i < trainDocs.length; i++)
			{
				writer.write(Integer.toString(trainDocs[i]));
				if (i < trainDocs.length-1)
					writer.write(" ");
				else writer.write(nl);
			}

			writer.write("valDocs:"+nl);
			for(int i=0; i < valDocs.length;i++)
			{
				writer.write(Integer.toString(valDocs[i]));
				if (i < valDocs.length-1)
					writer.write(" ");
				else writer.write(nl);
			}

			writer.write("testDocs:"+nl);
			for(int i=0;i < testDocs.length;i++)
			{
				writer.write(Integer.toString(testDocs[i]));
				if (i < testDocs.length-1)
					writer.write(" ");
				else writer.write(nl);
			}


			writer.write("thesaurus:"+thesWordMap.toString()+nl);

			LinkedHashMap termMap = new LinkedHashMap();
			// keySet and values of the unchanged map are listed in matching order, so the id at
			// position p belongs to the key at position p. indexOf uses this to rebuild the terms
			// in id order.
			List<String> termKeys = new ArrayList<String>(terms.keySet());
			List<Integer> termIds = new ArrayList<Integer>(terms.values());
			TreeSet<Integer> sortedSet = new TreeSet<Integer>(termIds);
			Object[] sortedArray = sortedSet.toArray();
			int size = sortedArray.length;

			// terms ordered by their id
			for (int i=0; i<size; i++) {
				termMap.put(termKeys.get(termIds.indexOf(sortedArray[i])), sortedArray[i]);
			}

			writer.write("terms:"+termMap.toString()+nl);

			System.out.println(catTotal + " and " + terms.size());		

			writer.write("IG:");
			for(int j=0; j < catTotal; j++)
			{
				// Writes one line per category, with a score for each term id in order.
				for(int i=0; i<terms.size(); i++)
				{
					a = Double.toString(IG[j][i]);
					if( i == 0)
						writer.write(nl);
					else writer.write(" ");
					writer.write(a);
				}
			}			
			writer.write(nl);

			writer.write("catMatrix");
			for(int i = 0; i < totalDocCount; i++)
			{
				for(int j = 0; j < catTotal; j++)
				{
					{	
						if(j==0)
							writer.write(nl);
						else writer.write(" "); 								
						writer.write(Integer.toString(catMatrix[i][j]));
					}
				} 
			}
			writer.write(nl);

			// Writes one line per document: its 1-based id followed by term:count pairs.
			writer.write("bow");
			int row=-1;
			for(int i=0; i < totalWordCount; i++)
			{
				if ( bow[i][0] != row)
				{
					row=bow[i][0];
					writer.write(nl+row);									
				}				
				writer.write(" "+bow[i][1]+":"+bow[i][2]);				
			}

			writer.close();
		}catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	
}
