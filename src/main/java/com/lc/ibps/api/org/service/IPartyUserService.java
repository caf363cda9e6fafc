package com.lc.ibps.api.org.service;

/**
 * 用户服务。
 */
public interface IPartyUserService {

}
