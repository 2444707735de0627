/*
 * Holds one project's id, key, credential, domain and environment behind getters, and fills them
 * through a nested builder that writes straight into a private instance, so a config can only be
 * made through newBuilder.
 */
package com.zc.common;

import com.zc.auth.ZCAuth;

/**
 * ZCProjectConfig
 * <p>
 * A project's id, key, domain and environment, and its credential. Built with
 * {@link #newBuilder()}.
 * </p>
 */
public class ZCProjectConfig {

	private Long projectId;

	private String projectKey;

	private ZCAuth zcAuth;

	private String projectDomain;

	private String environment;

	private ZCProjectConfig() {
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public Long getProjectId() {
		return projectId;
	}

	public ZCAuth getZcAuth() {
		return zcAuth;
	}

	public String getProjectDomain() {
		return projectDomain;
	}

	public String getEnvironment() {
		return environment;
	}

	public static class Builder {

		/**
		 * Each builder fills exactly one config, and build returns that same instance, so a setter
		 * called after build still changes the config already handed out.
		 */
		private final ZCProjectConfig config = new ZCProjectConfig();

		public Builder setProjectId(Long projectId) {
			config.projectId = projectId;
			return this;
		}

		public Builder setProjectKey(String projectKey) {
			config.projectKey = projectKey;
			return this;
		}

		public Builder setZcAuth(ZCAuth zcAuth) {
			config.zcAuth = zcAuth;
			return this;
		}

		public Builder setProjectDomain(String projectDomain) {
			config.projectDomain = projectDomain;
			return this;
		}

		public Builder setEnvironment(String environment) {
			config.environment = environment;
			return this;
		}

		public ZCProjectConfig build() {
			return config;
		}
	}
}
