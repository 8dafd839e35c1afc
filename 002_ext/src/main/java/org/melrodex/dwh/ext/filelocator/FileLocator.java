/*
 * Extends File with path building by string concatenation, filtered directory listings, recursive
 * deletion and a folder-creating mkdirs. Callers chain add to descend, then list, create or delete
 * the resulting location.
 */
package org.melrodex.dwh.ext.filelocator;

import java.io.File;
import java.io.FilenameFilter;

/**
 quick hack to simplify file uri handling.
**/
public class FileLocator extends File {

	private static final long serialVersionUID = 8186771105189003686L;

	public FileLocator(String id) {
		super(id);
	}

	public FileLocator(File file) {
		super(file.getAbsolutePath());
	}

	public FileLocator add(String name) {
		// Null or empty names return this same instance, so optional path segments can be skipped.
		if (name == null || name.isEmpty()) return this;
		return new FileLocator(this.getAbsolutePath() + "/" + name);
	}

	public FileLocator add(String name, String extension) {
		return new FileLocator(this.getAbsolutePath() + "/" + name + "." + extension);
	}

	public void deleteFolder() {
		deleteFolder(this);
	}

	public File[] listFiles(final String filter) {
		return this.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				// Plain suffix match: filter "csv" accepts both report.csv and reportcsv.
				if (name.endsWith(filter)) return true;
				return false;
			}
		});
	}
	
	public File[] listDirectories() {
		return this.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				if (new File(dir, name).isDirectory()) return true;
				return false;
			}
		});
	}

	public File[] listNumericDirectories() {
		return this.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				if (new File(dir, name).isDirectory() && isNumeric(name)) return true;
				return false;
			}

			private boolean isNumeric(String name) {
				try {
					// Signed names such as -3 or +5 pass, while digits beyond int range fail.
					Integer.parseInt(name);
					return true;
				} catch (Exception ex) { }
				return false;
			}
		});
	}

	public boolean mkdirs() {
		File file = this;
		// Climbs past each segment whose name has a dot, treating it as a file: for
		// /data/cube/out.csv only /data/cube is created.
		while (file.getName().contains(".")) {
			file = file.getParentFile();
		}
		if (file == this) return super.mkdirs();
		return file.mkdirs();
	}

	/**
	 * Depth-first: contents go before the folder, because File.delete cannot remove a non-empty
	 * directory.
	 */
	private void deleteFolder(File folder) {
		File[] files = folder.listFiles();
		if(files!=null) {
			for(File f: files) {
				if(f.isDirectory()) {
					deleteFolder(f);
				} else {
					f.delete();
				}
			}
		}
		folder.delete();
	}

	public String toString() {
		return this.getAbsolutePath();
	}
}
