package etool.main;

import java.util.Arrays;

import etool.ui.MasterFrame;

/**
 * Evaluation Toolkit: with no argument its window opens; otherwise the first argument names a
 * registered program, which is run by command with the other arguments.
 */
public class Main {

	public static void main(String[] args) throws Exception {
		// Loaded before either path, so the window and a run by command both start from the saved
		// folders.
		Setup.load();
		if (args.length == 0) {
			MasterFrame frame = new MasterFrame();
			frame.setNameAndVersion(EToolControl.name, EToolControl.version);
			frame.setTitle(EToolControl.title.trim());
			frame.setVisible(true);
			return;
		}
		CodeStarter starter = EToolControl.getStarter(args[0]);
		if (starter == null) {
			System.out.println("Error: no program named " + args[0] + ". Registered programs: " + EToolControl.allCodeNamesV);
			return;
		}
		// Marks the named program as ticked before it runs.
		EToolControl.setIsRunCode(args[0], true);
		starter.run(Arrays.copyOfRange(args, 1, args.length));
	}
}
