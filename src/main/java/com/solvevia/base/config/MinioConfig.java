/*
 * Builds the single MinioClient bean from the URL and credentials in the spring.minio properties;
 * if any of the three placeholders is unset, startup fails.
 */
package com.solvevia.base.config;

import io.minio.MinioClient;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class MinioConfig {
	@Bean
	public MinioClient minioClient(@Value("${spring.minio.url}") String url,
			@Value("${spring.minio.access-key}") String accessKey, @Value("${spring.minio.secret-key}") String secretKey) {
		return MinioClient.builder().endpoint(url).credentials(accessKey, secretKey).build();
	}
}
