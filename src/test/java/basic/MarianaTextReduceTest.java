/*
 * End-to-end tests for MarianaTextReduce: before each test three input files (documents, a
 * category matrix and a thesaurus) are written to a fresh temporary directory, main is run on
 * them, and the output file is read back and checked section by section. Thesaurus mapping and the
 * random permutation are tested directly on CollectionMatrix2. Runs that must fail go through
 * runChild, so that System.exit cannot end the test JVM.
 */
package basic;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the program on eight small documents in two categories: the first holds every document,
 * the second documents 1 to 4, which are exactly the ones that contain APPLE.
 */
class MarianaTextReduceTest {

	@TempDir
	Path dir;
	/**
	 * Absolute paths of the three input files, as returned by write.
	 */
	String docs, cats, thes;

	@BeforeEach
	void writeInputs() throws Exception {
		docs = write("docs.txt", "The apple and a cat.\napple pie\nApple, apple juice\ndogs eat apple\n"
				+ "the market\nmarket crash\ncats and dogs\nmarket fear again\n");
		// One row per document; the expected catMatrix turns each positive entry into 1 and each
		// zero or negative entry into -1, so "1,5" becomes "1 1" and "3,-1" becomes "1 -1".
		cats = write("cats.csv", "1,1\n2,1\n1,5\n1,1\n1,0\n3,-1\n1,0\n1,0\n");
		thes = write("thes.txt", "ANIMAL: cat, dog\nSTOPWORDS: the, a\n");
	}

	String write(String name, String text) throws Exception {
		return Files.writeString(dir.resolve(name), text).toString();
	}

	static int[] ints(String line) {
		// An empty line must give an empty array, because "".split(" ") yields one empty token
		// that parseInt would reject.
		return line.isEmpty() ? new int[0] : Arrays.stream(line.split(" ")).mapToInt(Integer::parseInt).toArray();
	}

	@Test
	void fullRunWritesEverySection() throws Exception {
		String out = dir.resolve("out.txt").toString();
		MarianaTextReduce.main(new String[] { "-i", docs, "-c", cats, "-t", thes, "-o", out });
		List<String> lines = Files.readAllLines(Path.of(out));
		String text = String.join("\n", lines);

		assertTrue(text.contains("\nNoOfDocuments:8\ntermCounts:10\nNoOfCats:2\n"));
		// Term ids follow first appearance after stop words are blanked: document 1 gives APPLE=1,
		// AND=2 and ANIMAL=3 (from "cat").
		assertTrue(text.contains("\nterms:{APPLE=1, AND=2, ANIMAL=3, PIE=4, JUICE=5, EAT=6, MARKET=7, CRASH=8, FEAR=9, AGAIN=10}\n"));
		// Each bow row is the 1-based document number and then termId:count; document 7, "cats and
		// dogs", gives 2:1 and 3:2 because both animals map to ANIMAL.
		assertTrue(text.endsWith("\ncatMatrix\n1 1\n1 1\n1 1\n1 1\n1 -1\n1 -1\n1 -1\n1 -1\nbow\n1 1:1 2:1 3:1\n2 1:1 4:1\n"
				+ "3 1:2 5:1\n4 1:1 3:1 6:1\n5 7:1\n6 7:1 8:1\n7 2:1 3:2\n8 7:1 9:1 10:1"), text);

		// 50/25/25 split of 0-based document indexes, each set's category counts taken from catMatrix
		int c = lines.indexOf("catCounts:");
		// Layout after "catCounts:": three count rows, then each set's header line followed by its
		// index line.
		int[][] sets = { ints(lines.get(c + 5)), ints(lines.get(c + 7)), ints(lines.get(c + 9)) };
		assertEquals(List.of("trainDocs:", "valDocs:", "testDocs:"), List.of(lines.get(c + 4), lines.get(c + 6), lines.get(c + 8)));
		assertEquals(4, sets[0].length);
		assertEquals(2, sets[1].length);
		assertEquals(2, sets[2].length);
		Set<Integer> all = new HashSet<Integer>();
		for (int s = 0; s < 3; s++) {
			int inSecond = 0;
			for (int d : sets[s]) {
				all.add(d);
				// 0-based indexes 0 to 3 are documents 1 to 4, the members of the second category.
				if (d < 4)
					inSecond++;
			}
			assertArrayEquals(new int[] { sets[s].length, inSecond }, ints(lines.get(c + 1 + s)), "catCounts row " + s);
		}
		// With sizes 4+2+2=8 and a union of all eight indexes, the three sets are disjoint.
		assertEquals(Set.of(0, 1, 2, 3, 4, 5, 6, 7), all);

		// APPLE is present exactly in the second category's 4 of 8 documents: 1 bit. The first
		// category holds every document, so no term tells anything about it.
		int ig = lines.indexOf("IG:");
		for (String v : lines.get(ig + 1).split(" "))
			assertEquals(0.0, Double.parseDouble(v), 1e-12);
		assertEquals(1.0, Double.parseDouble(lines.get(ig + 2).split(" ")[0]), 1e-12);
	}

	@Test
	void outputDefaultsToInputDotPrep() throws Exception {
		MarianaTextReduce.main(new String[] { "-i", docs, "-c", cats, "-t", thes });
		assertTrue(Files.readString(Path.of(docs + ".prep")).contains("\nNoOfDocuments:8\n"));
	}

	/** First line "ox" guesses no rows; the last line, with no final newline, has 676 distinct terms. */
	@Test
	void shortFirstLineLongDocumentAndUnterminatedLastLineAreRead() throws Exception {
		StringBuilder last = new StringBuilder();
		for (char x = 'a'; x <= 'z'; x++)
			for (char y = 'a'; y <= 'z'; y++)
				last.append(x).append(y).append(' ');
		String out = dir.resolve("short.out").toString();
		// "ox" is also one of the 676 two-letter words, so the terms are OX, LAST, WORDS and 675
		// new ones: 678.
		MarianaTextReduce.main(new String[] { "-i", write("short.txt", "ox\nlast words\n" + last), "-c", write("short.csv", "1\n0\n1\n"),
				"-t", write("t.txt", "ANIMAL: cat\n"), "-o", out });
		List<String> lines = Files.readAllLines(Path.of(out));
		assertTrue(lines.containsAll(List.of("NoOfDocuments:3", "termCounts:678")), lines.toString());
		String[] row = lines.get(lines.size() - 1).split(" ");
		assertEquals(677, row.length);
		// 677 fields are the document number plus 676 entries; "4:1" is AA, the first new term.
		assertEquals(List.of("3", "1:1", "4:1"), List.of(row).subList(0, 3));
	}

	@Test
	void thesaurusBlanksStopWordsAndMapsWordsAndPluralsToTarget() throws Exception {
		CollectionMatrix2 coll = new CollectionMatrix2();
		coll.buildThesaurus(write("blank.txt", "ANIMAL: cat, dog\n\nSTOPWORDS: the, a\n\n"));
		// "cattle" is kept because only "cat" and its plural "cats" map. Blanked words leave extra
		// spaces, hence the trim and collapse.
		assertEquals("ANIMAL ANIMAL ANIMAL CATTLE", coll.applyToString("The cats, a dog. Cat cattle").trim().replaceAll(" +", " "));
	}

	@Test
	void randPermCanReturnEveryOrder() {
		Set<String> orders = new HashSet<String>();
		// If both orders are equally likely, 60 draws miss one of them with a probability of about
		// 2^-59.
		for (int i = 0; i < 60; i++)
			orders.add(Arrays.toString(CollectionMatrix2.randPerm(2)));
		assertEquals(Set.of("[0, 1]", "[1, 0]"), orders);
	}

	/** Runs the program in a child JVM, since it calls System.exit; returns exit code and output. */
	static String runChild(String... args) throws Exception {
		// Uses the java binary of the running JVM with the same class path.
		List<String> cmd = new ArrayList<String>(List.of(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("java.class.path"), "basic.MarianaTextReduce"));
		cmd.addAll(List.of(args));
		// Stderr is merged into stdout so that error messages land in the captured text.
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		// The output is read fully before waitFor, so a full pipe cannot block the child.
		String out = new String(p.getInputStream().readAllBytes());
		return p.waitFor() + ":" + out;
	}

	@Test
	void missingOptionPrintsUsageAndFails() throws Exception {
		// -t is left out.
		String r = runChild("-i", docs, "-c", cats);
		assertFalse(r.startsWith("0:"), r);
		assertTrue(r.contains("-i DocumentCollection.txt -c CategoryMatrix.csv -t Thesaurus [-o OutputFile]"), r);
	}

	@Test
	void unreadableThesaurusOrCategoryFileFails() throws Exception {
		String missing = dir.resolve("missing.txt").toString();
		// The thesaurus is missing first, and then the category file.
		String r = runChild("-i", docs, "-c", cats, "-t", missing);
		assertFalse(r.startsWith("0:"), r);
		assertTrue(r.contains("ERROR: Failed to open file " + missing), r);
		r = runChild("-i", docs, "-c", missing, "-t", thes);
		assertFalse(r.startsWith("0:"), r);
		assertTrue(r.contains("ERROR: Failed to open file " + missing), r);
	}
}
