/*
 * Wraps a java.util.logging Logger fetched by name and forwards each message at its own level;
 * throwing records the Throwable at WARNING with its message and stack trace.
 */
package com.me.opstor.common;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SANLogger {
	private final Logger logger;

	public SANLogger(String name) {
		logger = Logger.getLogger(name);
	}

	public void info(String message) {
		logger.info(message);
	}

	public void warning(String message) {
		logger.warning(message);
	}

	public void finest(String message) {
		logger.finest(message);
	}

	public void throwing(Throwable t) {
		logger.log(Level.WARNING, t.getMessage(), t);
	}
}
