/*
 * Contract for seeders: run inserts, or tops up, an implementation's fixed records.
 */
package com.solvevia.base.seed;

public interface BaseSeeder {
    void run();
}
