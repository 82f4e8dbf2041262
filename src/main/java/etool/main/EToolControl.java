/*
 * Holds shared switches and launchers for a toolkit that opens separate sub-programs. The static
 * block builds one CodeStarter per sub-program and stores it in codeStarterMap. The keys are the
 * names listed in allCodeNamesV, which the string switches of isRunCode, isRunCode_test and
 * setIsRunCode also use, so every place must spell each name the same way. Each open() loads that
 * sub-program's setup from the working directory, gives it this toolkit's Setup.filedir and
 * Setup.outdir, starts its window and then passes that window's class to setDefaultCloseOperation.
 * makeDummyInputFile merges a set of files into one file in the output directory.
 */
package etool.main;

import tordevia.base.BaseControl;
import tordevia.nds.ensdf.EnsdfUtil;
import tordevia.nds.util.Str;

import formatcheck.ui.FormatCheckFrame;

import glsc.ui.MasterFrame;

import java.awt.Frame;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JFrame;

import belrifen.decay.RADControl;

public class EToolControl extends BaseControl {
	
	public static final String version = "02/05/2026";
	public static final String title = "** Toolkit for ENSDF evaluation (update " + version + ") **\n";
	public static final String name = "EvaluationTool";

	public static boolean isUseMaxMinEP = true;
	public static boolean isUseNormEP = false;
	public static boolean isUseMCEP = false;

	public static String dummyInputFilePath = "";
	
	// codes to be used
	public static boolean runGLSC = false;
	/**
	 * Each run flag belongs to one name in allCodeNamesV; the three switch methods below map a
	 * name to its flag, and runAME is reached through the name AME_viewer.
	 */
	public static boolean runAME = false;
	public static boolean runAlphaHF = false;
	public static boolean runConsistencyCheck = false;
	public static boolean runPrivaVik = false;
	public static boolean runFormatCheck = false;
	public static boolean runKeynumberCheck = false;
	public static boolean runJavaRuler = false;
	public static boolean runJavaNDS = false;
	public static boolean runRadiationReport = false;
	

	/**
	 * These names are the keys used by codeStarterMap and by every switch below. A new name needs
	 * a map entry and a case in each switch; without them getStarter returns null and the flag
	 * lookups fall through to their defaults. The reference is final, but the list's contents can
	 * still be changed.
	 */
	public static final ArrayList <String> allCodeNamesV = new ArrayList <String> (
			Arrays.asList (
					"AME_viewer", 
					"AlphaHF", 
					"GLSC", 
					"ConsistencyCheck", 
					"PrivaVik", 
					"KeynumberCheck", 
					"Java_RULER", 
					"Java_NDS", 
					"RadiationReport", 
					"FormatCheck"	
					));
	

	/**
	 * The starter fields are null only until the static block assigns them during class
	 * initialization, so any code that uses the class sees them already set.
	 */
	public static CodeStarter GLSC = null;
	public static CodeStarter AME = null;
	public static CodeStarter AlphaHF = null;
	public static CodeStarter ConsistencyCheck = null;
	public static CodeStarter PrivaVik = null;
	public static CodeStarter FormatCheck = null; 
	public static CodeStarter KeynumberCheck = null;
	public static CodeStarter JavaRuler = null;
	public static CodeStarter JavaNDS = null;
	public static CodeStarter RadiationReport = null; 
	
	/**
	 * Keyed by the allCodeNamesV spellings, not the field names: JavaRuler is stored as
	 * Java_RULER, JavaNDS as Java_NDS and AME as AME_viewer.
	 */
	private static HashMap <String, CodeStarter> codeStarterMap = new HashMap <String, CodeStarter>();

	static {
		// Assigned in the static block, so the inherited errorLimit holds this value from class
		// initialization on.
		errorLimit = 35;

		GLSC = new CodeStarter () {

			public void open ()  {
				try  {
					// The sub-program's setup is read from the JVM working directory first, and
					// setUserDirs runs afterward, so this toolkit's file and output directories
					// are applied last. Every starter below keeps the same load, set, start,
					// adjust order.
					glsc.main.Setup.load (System.getProperty ("user.dir"));
					glsc.main.Setup.setUserDirs (Setup.filedir, Setup.outdir);
					glsc.main.Main.startUI ();
					// Only frames that exist when this runs are changed, so it comes after
					// startUI; a frame created later keeps its own close action.
					setDefaultCloseOperation (MasterFrame.class.getName ());
				} catch (Exception e)  {
					// Any failure in loading or starting is printed and swallowed, so open()
					// returns normally and the caller cannot tell that it failed.
					e.printStackTrace ();
				}
			}

			public void run (String [] args)  {
				try  {
					// Passes the arguments unchanged to the sub-program's command mode; exceptions
					// are printed and not rethrown.
					glsc.main.Main.runByCommand (args);
				} catch (Exception e)  {
					e.printStackTrace ();
				}
			}

			public String title () {
				return "** Java program for fitting gammas&calculating feedings (version 02/04/2026) **";
			}

		};

		codeStarterMap.put ("GLSC", GLSC);

		//--------------------------------------------------------------------------
		AME = new CodeStarter () {

			public void open ()  {
				try  {
					ame.base.Setup.load (System.getProperty ("user.dir"));
					ame.base.Setup.setUserDirs (Setup.filedir, Setup.outdir);
					ame.base.Main.run ();
					setDefaultCloseOperation (ame.ui.MasterFrame.class.getName ());
				} catch (Exception e)  {
					e.printStackTrace ();
				}
			}

			public void run (String [] args)  {
			}

			public String title () {
				return "** AME-NuBase viewer 01/09/2026**";
			}

		};

		codeStarterMap.put ("AME_viewer", AME);

		//--------------------------------------------------------------------------
		AlphaHF = new CodeStarter () {

			public void open ()  {
				try  {
					alphahf.main.Setup.load (System.getProperty ("user.dir"));
					alphahf.main.Setup.setUserDirs (Setup.filedir, Setup.outdir);
					alphahf.main.Main.startUI ();
					setDefaultCloseOperation (alphahf.ui.MasterFrame.class.getName ());
				} catch (Exception e)  {
					e.printStackTrace ();
				}
			}

			public void run (String [] args)  {
				try  {
					alphahf.main.Main.runByCommand (args);
				} catch (Exception e)  {
					e.printStackTrace ();
				}
			}

			public String title () {
				return "** Java program for calculating r0 and HF of alpha decay (update 12/16/2025) **";
			}

		};

		codeStarterMap.put ("AlphaHF", AlphaHF);

		//--------------------------------------------------------------------------
		ConsistencyCheck = new CodeStarter () {

			public void open ()  {
				try  {
					consistency.main.Setup.load (System.getProperty ("user.dir"));
					consistency.main.Setup.setUserDirs (Setup.filedir, Setup.outdir);
					consistency.main.Main.startUI ();
					setDefaultCloseOperation (consistency.ui.MasterFrame.class.getName ());
				} catch (Exception e)  {
					e.printStackTrace ();
				}
			}

			public void run (String [] args)  {
				try  {
					consistency.main.Main.runByCommand (args);
				} catch (Exception e)  {
					e.printStackTrace ();
				}
			}

			public String title () {
				return "** Program for checking ENSDF format and data consistency (update 01/14/2026) **";
			}

		};

		codeStarterMap.put ("ConsistencyCheck", ConsistencyCheck);
		
		//--------------------------------------------------------------------------
		PrivaVik = new CodeStarter () {

			public void open ()  {
				try  {
					privavik.main.Setup.load (System.getProperty ("user.dir"));
					privavik.main.Setup.setUserDirs (Setup.filedir, Setup.outdir);
					privavik.main.Main.startUI ();
					setDefaultCloseOperation (privavik.ui.MasterFrame.class.getName ());
				} catch (Exception e)  {
					e.printStackTrace ();
				}
			}

			public void run (String [] args)  {
				try  {
					privavik.main.Main.runByCommand (args);
				} catch (Exception e)  {
					e.printStackTrace ();
				}
			}

			public String title () {
				return "*** Excel and ENSDF converter 12/19/2025**";
			}

		};

		codeStarterMap.put ("PrivaVik", PrivaVik);
		
		//--------------------------------------------------------------------------
		FormatCheck = new CodeStarter () {

			public void open ()  {
				try  {
					formatcheck.main.Setup.load (System.getProperty ("user.dir"));
					formatcheck.main.Setup.setUserDirs (Setup.filedir, Setup.outdir);
					formatcheck.main.Main.startUI ();
					setDefaultCloseOperation (FormatCheckFrame.class.getName ());
				} catch (Exception e)  {
					e.printStackTrace ();
				}
			}

			public void run (String [] args)  {
				try  {
					formatcheck.main.Main.runByCommand (args);
				} catch (Exception e)  {
					e.printStackTrace ();
				}
			}
			
			public String title () {
				return "** Program for checking ENSDF format (update 12/19/2025) **";
			}

		};

		codeStarterMap.put ("FormatCheck", FormatCheck);
		
		//--------------------------------------------------------------------------
		KeynumberCheck = new CodeStarter () {

			public void open ()  {
				try  {
					keynocheck.main.Setup.load (System.getProperty ("user.dir"));
					keynocheck.main.Setup.setUserDirs (Setup.filedir, Setup.outdir);
					keynocheck.main.Main.startUI ();
					setDefaultCloseOperation (keynocheck.ui.MasterFrame.class.getName ());
				} catch (Exception e)  {
					e.printStackTrace ();
				}
			}

			public void run (String [] args)  {
				try  {
					keynocheck.main.Main.runByCommand (args);
				} catch (Exception e)  {
					e.printStackTrace ();
				}
			}

			public String title () {
				return "Java program for checking keynumbers (update 11/11/2025)";
			}

		};

		codeStarterMap.put ("KeynumberCheck", KeynumberCheck);
		
		//--------------------------------------------------------------------------
		JavaRuler = new CodeStarter () {

			public void open ()  {
				try  {
					ruler.main.Setup.load (System.getProperty ("user.dir"));
					ruler.main.Setup.setUserDirs (Setup.filedir, Setup.outdir);
					ruler.main.Main.startUI ();
					setDefaultCloseOperation (ruler.ui.MasterFrame.class.getName ());
				} catch (Exception e)  {
					e.printStackTrace ();
				}
			}

			public void run (String [] args)  {
				try  {
					ruler.main.Main.runByCommand (args);
				} catch (Exception e)  {
					e.printStackTrace ();
				}
			}

			public String title () {
				return "**Calculation of BXLW in ENSDF datasets 11/11/2025**";
			}

		};

		codeStarterMap.put ("Java_RULER", JavaRuler);
		
		//--------------------------------------------------------------------------
		JavaNDS = new CodeStarter () {

			public void open ()  {
				try  {
					javands.main.Setup.load (System.getProperty ("user.dir"));
					javands.main.Setup.setUserDirs (Setup.filedir, Setup.outdir);
					javands.main.Main.startUI ();
					setDefaultCloseOperation (javands.ui.MasterFrame.class.getName ());
				} catch (Exception e)  {
					e.printStackTrace ();
				}
			}

			public void run (String [] args)  {
				try  {
					javands.main.Main.runByCommand (args);
				} catch (Exception e)  {
					e.printStackTrace ();
				}
			}

			public String title () {
				return "McMaster-MSU JAVA-NDS v3.0 (update 02/05/2026) for generating pdf output for ENSDF dataset";
			}

		};

		codeStarterMap.put ("Java_NDS", JavaNDS);
		
		//--------------------------------------------------------------------------
		RadiationReport = new CodeStarter () {

			public void open ()  {
				try  {
					belrifen.main.Setup.load (System.getProperty ("user.dir"));
					belrifen.main.Setup.setUserDirs (Setup.filedir, Setup.outdir);
					belrifen.main.Main.startUI ();
					setDefaultCloseOperation (belrifen.ui.MasterFrame.class.getName ());
				} catch (Exception e)  {
					e.printStackTrace ();
				}
			}

			public void run (String [] args)  {
				try  {
					belrifen.main.Main.runByCommand (args);
				} catch (Exception e)  {
					e.printStackTrace ();
				}
			}

			public String title () {
				// Unlike the other starters, this title is read from RADControl.title rather than
				// given as a literal.
				return RADControl.title;
			}

		};

		codeStarterMap.put ("RadiationReport", RadiationReport);
	}

	/**
	 * Returns the flag for a known name and false for any other name; a null name throws
	 * NullPointerException, because a switch on a String dereferences it. Example: "AME_viewer"
	 * returns runAME, while "AME" returns false.
	 */
	public static boolean isRunCode (String name)  {
		switch (name)  {
			case "PrivaVik": return 				runPrivaVik;
			case "AlphaHF": return 					runAlphaHF;
			case "GLSC": return 					runGLSC;
			case "AME_viewer": return 				runAME;
			case "ConsistencyCheck": return 		runConsistencyCheck;
			case "FormatCheck": return 				runFormatCheck;
			case "KeynumberCheck": return 			runKeynumberCheck;
			case "Java_RULER": return 				runJavaRuler;
			case "Java_NDS": return 				runJavaNDS;
			case "RadiationReport":	return 			runRadiationReport;
		}

		return  false;
	}


	/**
	 * Does the same lookup as isRunCode but returns text: a known name gives "true" or "false",
	 * and an unknown name gives an empty string, so the two cases can be told apart.
	 */
	public static String isRunCode_test (String name)  {
		switch (name)  {
			case "PrivaVik": return 				runPrivaVik            + "";
			case "AlphaHF": return 					runAlphaHF                + "";
			case "GLSC": return 					runGLSC                   + "";
			case "AME_viewer": return 				runAME                    + "";
			case "ConsistencyCheck": return 		runConsistencyCheck       + "";
			case "FormatCheck": return 				runFormatCheck            + "";
			case "KeynumberCheck": return 			runKeynumberCheck         + "";
			case "Java_RULER": return 				runJavaRuler              + "";
			case "Java_NDS": return 				runJavaNDS                + "";
			case "RadiationReport":	return 			runRadiationReport        + "";
		}

		return  "";
	}

	
	/**
	 * Sets the flag for a known name; an unknown name changes nothing and reports nothing, and a
	 * null name throws NullPointerException.
	 */
	public static void setIsRunCode (String name, boolean b)  {
		switch (name)  {
			case "PrivaVik": 					runPrivaVik = b;              break;
			case "AlphaHF": 						runAlphaHF = b;                  break;
			case "GLSC": 							runGLSC = b;                     break;
			case "AME_viewer": 						runAME = b;                      break;
			case "ConsistencyCheck": 				runConsistencyCheck = b;         break;
			case "FormatCheck": 					runFormatCheck = b;              break;
			case "KeynumberCheck": 					runKeynumberCheck = b;           break;
			case "Java_RULER": 						runJavaRuler = b;                break;
			case "Java_NDS": 						runJavaNDS = b;                  break;
			case "RadiationReport":					runRadiationReport = b;          break;
		}
	}

	// find frame by path name and set default close operation to "DISPOSE_ON_CLOSE"
	public static void setDefaultCloseOperation (String classPath)  {
		// Get the Class object

		try  {
			// An unknown class name throws here. The following statement then requires a public
			// no-argument constructor, so a class without one also throws. In both cases the
			// exception is printed and no frame is changed.
			Class <?> frameClass = Class.forName (classPath);

			// Get the no-argument constructor
			frameClass.getConstructor ();
			JFrame frame = null;

			// Frame.getFrames returns every frame this application has created, so every existing
			// instance of the class gets DISPOSE_ON_CLOSE, not just the newest one.
			Frame [] frames = Frame.getFrames ();
			for (int i = 0; i < frames.length; i++)  {
				if (frameClass.isInstance (frames [i]))  {
					// The cast expects a JFrame subclass; a matching Frame that is not one throws
					// ClassCastException, which is printed below, and any later frames are left
					// unchanged.
					frame = (JFrame) frames [i];
					frame.setDefaultCloseOperation (JFrame.DISPOSE_ON_CLOSE);
				}
			}

		} catch (Exception e)  {
			e.printStackTrace ();
		}
	}

	public static CodeStarter getStarter (String name)  {
		try  {
			// HashMap.get returns null for a name that has no starter, so callers must check the
			// result before calling open or run.
			return  codeStarterMap.get (name);
		} catch (Exception e)  {
			return  null;
		}
	}

	/**
	 * Writes the merged lines of the given files to dummy_merged.ens in Setup.outdir and returns
	 * that path, or returns an empty string on any exception. The writer is opened before the
	 * merge, so an existing file with that name is truncated even when the merge fails.
	 */
	public static String makeDummyInputFile (Vector <File> filesV)  {
		try  {
			String outfilepath = Setup.outdir + Str.dirSeparator () + "dummy_merged.ens";
			// The try-with-resources block closes and flushes the writer before the path is
			// returned, so the file is complete when the caller reads it.
			try (PrintWriter out = new PrintWriter (new File (outfilepath)))  {
				Vector <String> linesV = EnsdfUtil.mergeDatasets (filesV);
				Str.write (out, linesV);
			}

			return  outfilepath;
		} catch (Exception e)  {
			return  "";
		}
	}
}
