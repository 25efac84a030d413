/*
 * Spring service bean with no members, registered through the component scan over
 * com.sky.code.cas.
 */
package com.sky.code.cas.service;

import org.springframework.stereotype.Service;

@Service
public class CasService {
}
