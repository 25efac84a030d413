/*
 * Scans com.sky.code.cas and its subpackages for Spring components when processed as a
 * configuration class.
 */
package com.sky.code.cas;

import org.springframework.context.annotation.ComponentScan;

@ComponentScan("com.sky.code.cas")
public class SkyCasAutoConfiguration {

}
