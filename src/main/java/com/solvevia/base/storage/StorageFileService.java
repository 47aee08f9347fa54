/*
 * Stores uploaded files on the local filesystem, under the directory named by
 * silicon.filesystem.path. save, load and delete all go through resolve, which rejects any name
 * whose real location falls outside that directory.
 */
package com.solvevia.base.storage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class StorageFileService implements StorageService {

	@Value("${silicon.filesystem.path}")
	private String path;

	@Override
	public void save(MultipartFile file, String name) throws Exception {
		File f = resolve(name);
		// Creates any missing folders, so a name containing subfolders can be saved.
		f.getParentFile().mkdirs();
		file.transferTo(f);
	}

	@Override
	public File load(String filename) {
		return resolve(filename);
	}

	@Override
	public void delete(String filename) {
		File f = resolve(filename);
		if (f.exists()) {
			f.delete();
		}
	}

	private File resolve(String name) {
		File f = new File(path.concat(File.separator).concat(name));
		try {
			File base = new File(path.concat(File.separator)).getCanonicalFile();
			// Canonical paths collapse ".." segments and follow symbolic links, so a name like
			// "../x" resolves outside base and is refused.
			if (!f.getCanonicalFile().toPath().startsWith(base.toPath())) {
				throw new IllegalArgumentException("File name outside storage folder: " + name);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return f;
	}
}
