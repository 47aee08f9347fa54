/*
 * Round-trips one small text upload through two storage services. The S3-backed service covers
 * bucket creation, save, byte read, file load and delete. The file-system service covers save,
 * load and delete, and refuses a path that climbs out of its folder. Both tests use the same key,
 * reports/report.txt.
 */
package com.solvevia.base.storage;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockMultipartFile;

/**
 * StorageMinioService needs the S3 server of the settings (spring.minio.url), as the README starts it.
 * MockMvc is unused here; it keeps the application context of the other tests.
 */
@SpringBootTest
@AutoConfigureMockMvc
public class StorageTest {

    private static final byte[] CONTENT = "stored content".getBytes(StandardCharsets.UTF_8);

    @Autowired
    private StorageMinioService minio;

    @Autowired
    private StorageFileService files;

    /**
     * JUnit creates a new test instance for each method, so each test gets its own upload, named
     * upload.txt under the form field "file".
     */
    private final MockMultipartFile upload = new MockMultipartFile("file", "upload.txt", "text/plain", CONTENT);

    @Test
    void minioBucketSaveGetLoadDelete() throws Exception {
        // The millisecond clock gives a fresh bucket name on each run, so the first bucketExist
        // check is expected to be false.
        String bucket = "test-" + System.currentTimeMillis();
        assertThat(minio.bucketExist(bucket)).isFalse();
        minio.createBucket(bucket);
        assertThat(minio.bucketExist(bucket)).isTrue();
        // The save, get, load and delete calls below name no bucket, so the no-argument bucket is
        // created first, and only when bucketExist reports it absent.
        if (!minio.bucketExist()) {
            minio.createBucket();
        }

        minio.save(upload, "reports/report.txt");
        assertThat(minio.get("reports/report.txt")).isEqualTo(CONTENT);
        assertThat(Files.readAllBytes(minio.load("reports/report.txt").toPath())).isEqualTo(CONTENT);

        minio.delete("reports/report.txt");
        assertThat(minio.get("reports/report.txt")).isNull();
    }

    @Test
    void fileSaveLoadDeleteInsideItsFolder() throws Exception {
        files.save(upload, "reports/report.txt");
        assertThat(Files.readAllBytes(files.load("reports/report.txt").toPath())).isEqualTo(CONTENT);

        files.delete("reports/report.txt");
        // load still returns a File for a key that is gone; only the file on disk has been
        // removed.
        assertThat(files.load("reports/report.txt")).doesNotExist();
        assertThatThrownBy(() -> files.save(upload, "../x")).isInstanceOf(IllegalArgumentException.class);
    }
}
