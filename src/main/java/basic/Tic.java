package basic;

/*************************************************************
 * set of simple basic functions to measure time on 
 * intermediary steps of methods
 * 
*/
public class Tic {
    
    /*********************************************************
     * time controlers 
     */
	private long start = System.currentTimeMillis();
	private long finish;
	/**
	 * Starting equal to start makes the first lap count from construction.
	 */
	private long elapsed = start;
	private long running;
	
	/**
	 * restarts the timer
	 */
	public void tic() {
	    start = System.currentTimeMillis();
	    elapsed = start;
	}
	
	/**
	 * prints the seconds since the start
	 */
	public void toc() {
		finish = System.currentTimeMillis();
		// Dividing by 1e3 turns milliseconds into seconds, so 1500 prints 1.5; toc never resets
		// the timer.
		System.out.println("elapsed: " + ((finish - start) / 1e3));
	}
	
	/**
	 * toc overloaded to print message
	 */
	public void toc(String s) {
        finish = System.currentTimeMillis();
        System.out.println(s + " " + ((finish - start) / 1e3));
	}
	
    /**
     * prints a message with the seconds since the last lap
     */
	public void lap(String s) {
		finish = System.currentTimeMillis();
		System.out.println(s + " " + ((finish - elapsed) / 1e3));
		// Only lap moves this mark, so each lap counts from the previous one.
		elapsed = finish;
	}
}
