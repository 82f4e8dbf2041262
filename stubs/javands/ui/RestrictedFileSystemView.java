package javands.ui;

import java.io.File;
import java.io.IOException;

import javax.swing.filechooser.FileSystemView;

/**
 * Stand-in for the file-system view of JAVA-NDS, a program not in this repository: it hands on
 * to the default view.
 */
public class RestrictedFileSystemView extends FileSystemView {
	@Override
	public File createNewFolder(File containingDir) throws IOException {
		return FileSystemView.getFileSystemView().createNewFolder(containingDir);
	}
}
