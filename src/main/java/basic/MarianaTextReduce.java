/*
 * Reads the command-line options, then drives a collection object through a fixed order of calls:
 * load the three input files, process them, and write the result to the output path. Three stages
 * are timed with wall-clock milliseconds and their durations are printed at the end.
 */
package basic;

/**********************************
 * maintains the basic procedures
 * 
 */
public class MarianaTextReduce {

	/**
	 * runs the entire flow
	 * 
	 */
    public static void main(String [] args) {
        
        CommandLineArgv inputArg = new CommandLineArgv();
        // parse exits the process when -i, -c or -t is missing and fills in -o, so every lookup
        // below finds a value.
        inputArg.parse(args);
        
        // loads all
        CollectionMatrix2 coll = new CollectionMatrix2();
        coll.docFile(inputArg.getLineArg("-i"));
        coll.catFile(inputArg.getLineArg("-c"));
        coll.buildThesaurus(inputArg.getLineArg("-t"));
        long t0 = System.currentTimeMillis();
        coll.buildBOW();
        long t1 = System.currentTimeMillis();
        coll.readCategories();
        long t2 = System.currentTimeMillis();
        long cIG1 = System.currentTimeMillis();
        coll.calcIG();
        long cIG2 = System.currentTimeMillis();
        coll.setUsage();
        coll.printEverything2txt(inputArg.getLineArg("-o"));
        
        // delta0 times buildBOW and delta1 times readCategories, printed below as doc/cat in
        // milliseconds.
        long delta0 = t1 - t0;
        long delta1 = t2 - t1;
        long delta2 = cIG2 - cIG1;
        System.out.println("loadtime(doc/cat): " + delta0 + "/" + delta1 + "  - CalcIGtime " + delta2);
        
    }

}
