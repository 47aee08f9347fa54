/*
 * Contract for both storage services: save an upload under a name, load it as a File, and delete
 * it.
 */
package com.solvevia.base.storage;

import java.io.File;

import org.springframework.web.multipart.MultipartFile;

public interface StorageService {
	public void save(MultipartFile file, String name) throws Exception;

	public File load(String filename);

	public void delete(String filename);
}
