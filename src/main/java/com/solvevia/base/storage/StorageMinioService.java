/*
 * Stores files as objects in the MinIO bucket named by spring.minio.bucket, through the injected
 * MinioClient. save copies the upload to a temporary file before sending it. load and get both
 * fetch an object, load into a new temporary file and get into a byte array. Read and delete
 * failures are printed and become a null result or nothing at all, while save and the bucket
 * helpers pass their exceptions to the caller. The no-argument bucket helpers apply the configured
 * bucket to their named counterparts.
 */
package com.solvevia.base.storage;

import io.minio.BucketExistsArgs;
import io.minio.GetObjectArgs;
import io.minio.GetObjectResponse;
import io.minio.MakeBucketArgs;
import io.minio.MinioClient;
import io.minio.RemoveObjectArgs;
import io.minio.UploadObjectArgs;
import io.minio.errors.ErrorResponseException;
import io.minio.errors.InsufficientDataException;
import io.minio.errors.InternalException;
import io.minio.errors.InvalidResponseException;
import io.minio.errors.ServerException;
import io.minio.errors.XmlParserException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class StorageMinioService implements StorageService {

	@Value("${spring.minio.bucket}")
	private String bucket;

	@Autowired
	private MinioClient minioClient;

	@Override
	public void save(MultipartFile file, String name) throws Exception {

		// The upload is copied to a temporary file because UploadObjectArgs uploads from a file
		// path. The copy is removed once the upload ends, whether or not it succeeds.
		File convFile = File.createTempFile("upload", null);

		try {
			file.transferTo(convFile);

			minioClient.bucketExists(BucketExistsArgs.builder().bucket(bucket).build());

			// The object key is the given name, and the content type the client declared for the
			// upload is stored with the object.
			UploadObjectArgs uploadObjectArgs = UploadObjectArgs.builder().bucket(bucket).object(name)
					.filename(convFile.getAbsolutePath()).contentType(file.getContentType()).build();
			minioClient.uploadObject(uploadObjectArgs);
		} finally {
			convFile.delete();
		}
	}

	@Override
	public File load(String filename) {
		// The response stream is closed by try-with-resources once it has been copied. The
		// temporary file is returned to the caller, and nothing in this method deletes it.
		try (GetObjectResponse object = minioClient.getObject(GetObjectArgs.builder().bucket(bucket).object(filename).build())) {
			File file = File.createTempFile("download", null);
			Files.copy(object, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return file;
		} catch (InvalidKeyException | ErrorResponseException | InsufficientDataException | InternalException | InvalidResponseException | NoSuchAlgorithmException
				| ServerException | XmlParserException | IllegalArgumentException | IOException e) {
			e.printStackTrace();
		}
		// Reached only after one of the listed exceptions, so callers must treat null as a failed
		// download.
		return null;
	}

	/**
	 * Reads the whole object into memory and returns null on any of the listed failures.
	 */
	public byte[] get(String name) {

		try (GetObjectResponse object = minioClient.getObject(GetObjectArgs.builder().bucket(bucket).object(name).build())) {

			return object.readAllBytes();

		} catch (InvalidKeyException | ErrorResponseException | InsufficientDataException | InternalException | InvalidResponseException | NoSuchAlgorithmException
				| ServerException | XmlParserException | IllegalArgumentException | IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void delete(String filename) {
		try {
			// Errors are only printed, so a caller never learns that a removal failed.
			minioClient.removeObject(RemoveObjectArgs.builder().bucket(bucket).object(filename).build());
		} catch (InvalidKeyException | ErrorResponseException | InsufficientDataException | InternalException | InvalidResponseException | NoSuchAlgorithmException
				| ServerException | XmlParserException | IllegalArgumentException | IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the other methods, these bucket helpers pass every client exception through to the
	 * caller.
	 */
	public void createBucket(String bucketName) throws Exception {
		minioClient.makeBucket(MakeBucketArgs.builder().bucket(bucketName).build());
	}

	public boolean bucketExist(String bucketName) throws Exception {
		return minioClient.bucketExists(BucketExistsArgs.builder().bucket(bucketName).build());
	}

	public void createBucket() throws Exception {
		createBucket(bucket);
	}

	public boolean bucketExist() throws Exception {
		return bucketExist(bucket);
	}

}
