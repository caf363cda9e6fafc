/*
 * Declares eight parameterless GET endpoints under /desktop/facadeDemo, each returning its data as
 * a single String inside an APIResult. No shared state or call order is expressed between them;
 * each request stands alone.
 */
package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIResult;

/**
 * 桌面例子数据接口：图表和日历。
 */
@RequestMapping("/desktop/facadeDemo")
@ResponseBody
public interface IDesktopFacadeDemoService {

	/**
	 * Each String is passed through as is, so its format is decided by the implementation.
	 */
	@RequestMapping(value = "/myCalendar", method = RequestMethod.GET)
	APIResult<String> myCalendar();

	@RequestMapping(value = "/pieChart", method = RequestMethod.GET)
	APIResult<String> pieChart();

	@RequestMapping(value = "/scattergram", method = RequestMethod.GET)
	APIResult<String> scattergram();

	@RequestMapping(value = "/averageDurationTrendChart", method = RequestMethod.GET)
	APIResult<String> averageDurationTrendChart();

	@RequestMapping(value = "/lineChart", method = RequestMethod.GET)
	APIResult<String> lineChart();

	@RequestMapping(value = "/barChart", method = RequestMethod.GET)
	APIResult<String> barChart();

	@RequestMapping(value = "/standardArea", method = RequestMethod.GET)
	APIResult<String> standardArea();

	@RequestMapping(value = "/mixTimelineFinance", method = RequestMethod.GET)
	APIResult<String> mixTimelineFinance();

}
