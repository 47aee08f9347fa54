/*
 * Base class for REST controllers that builds HTTP 200 responses: a map with a message key and an
 * optional object key, a bare body, or a file download marked as an attachment through
 * Content-Disposition.
 */
package com.solvevia.base.controller;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.FileSystemResource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public abstract class BaseController {
	
	Logger logger = LoggerFactory.getLogger(BaseController.class);
	
	/**
	 * Wraps the payload as {object, message}, so clients read the data under the object key.
	 */
	public ResponseEntity<?> response(String message, Object object) {
        Map<Object, Object> model = new HashMap<>();
        model.put("object", object);
        model.put("message", message);
        return new ResponseEntity<>(model, HttpStatus.OK);
    }
	
	public ResponseEntity<?> response(Object object) {
        return new ResponseEntity(object, HttpStatus.OK);
    }
	
	public ResponseEntity<?> response(byte[] object, String name) {
        return ResponseEntity.ok()
                .header(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=" + name)
                .body(object);
    }
	
	public ResponseEntity<?> response(String message) {
        Map<Object, Object> model = new HashMap<>();
        model.put("message", message);
        return new ResponseEntity<>(model, HttpStatus.OK);
    }
	/**
	 * Serves the file from disk; spaces in its name become underscores, so "my report.pdf" is
	 * offered as my_report.pdf.
	 */
	public ResponseEntity<?> response(File file) {
		
		FileSystemResource fileSystemResource = new FileSystemResource(file);
		return ResponseEntity.ok()
				.header(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=" + file.getName().replace(" ", "_"))
				.body(fileSystemResource);
	}
}
