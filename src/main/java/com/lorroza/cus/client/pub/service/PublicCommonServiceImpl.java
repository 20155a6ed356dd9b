package com.lorroza.cus.client.pub.service;

/**
 * The backend calls of the statistics and fund screens, with the same contract as
 * PubCommonServiceImpl, made to the poverty-alleviation server.
 */
public class PublicCommonServiceImpl extends PubCommonServiceImpl {

	public PublicCommonServiceImpl() {
		super("http://fp-server.example/pub/");
	}
}
