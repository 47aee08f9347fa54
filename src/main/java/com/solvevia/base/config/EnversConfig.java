/*
 * Enables Envers-backed Spring Data repositories in com.solvevia.base.repository, giving them
 * revision queries, and turns on annotation-driven transaction management.
 */
package com.solvevia.base.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.data.envers.repository.config.EnableEnversRepositories;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@Configuration
@EnableEnversRepositories("com.solvevia.base.repository")
@EnableTransactionManagement
public class EnversConfig {

}
