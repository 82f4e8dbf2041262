package etool.main;

/**
 * Starts one registered program: its window, or a run by command.
 */
public interface CodeStarter {
	/**
	 * open shows the program's window; run takes the command-line arguments after the program
	 * name.
	 */
	void open();

	void run(String[] args);

	String title();
}
