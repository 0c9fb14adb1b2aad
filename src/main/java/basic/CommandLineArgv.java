package basic;

import java.util.TreeMap;

/***********************************
 * Organizes a TreeMap of options and provides functions to recover it
 * 
 */
class CommandLineArgv {
    
    TreeMap< String, String > cmdline;
    String usage;
    
    /**
     * reads the option pairs, makes a guess to the output file name
     * and exits with the usage text if a mandatory option is missing
     * 
     */
    public void parse(String [] argv) {
        usage =  "\n   java -Xmx512m TextReducer -i DocumentCollection.txt";
        usage += " -c CategoryMatrix.csv -t Thesaurus [-o OutputFile]\n";
        cmdline = new TreeMap<String, String>();
        int len = argv.length;
        // Options and values alternate; a last option without a value is ignored and a repeated
        // option keeps its last value.
        for(int i = 0; i + 1 < len; i += 2) {
            cmdline.put(argv[i], argv[i + 1]);
        }
        
        // sets default output file
        if (!cmdline.containsKey("-o")) {
            // Example: "-i docs.txt" gives "-o docs.txt.prep". Without -i this yields "null.prep",
            // but the check below exits first.
            String fname = cmdline.get("-i");
            fname += ".prep";
            cmdline.put("-o", fname);
        }
        
        // tests mandatory arguments
        String [] must = new String [] { "-i", "-c", "-t" };
        for (int i = 0; i < must.length; i++) {
            if (!cmdline.containsKey(must[i])) {
                System.out.println("");
                System.out.println(usage);
                // Exits before any file is read.
                System.exit(-1);
            }
        }
    }
    
    /**
     * returns the value of an argument
     * 
     */
    public String getLineArg(String arg) {
        return cmdline.get(arg);
    }

}
