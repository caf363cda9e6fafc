/*
 * Supplies demo data for desktop widgets as strings. The calendar feed is serialized with
 * JacksonUtil. The charts are option texts written as JavaScript object literals (unquoted keys,
 * single-quoted strings, in one case an embedded function), so a strict JSON parser would reject
 * them. The line, bar and pie methods draw fresh random numbers on every call, while the scatter
 * method returns fixed data. averageDurationTrendChart alone uses real figures: it asks the
 * injected statistics service for duration data and lines it up against the six month keys built
 * by getFirstSixDate. The class keeps no mutable state of its own beyond that service reference,
 * so the methods may be called in any order.
 */
package com.lc.ibps.platform.service;

import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.time.DateFormatUtil;
import com.lc.ibps.bpmn.api.IBpmStatisticsService;
import com.lc.ibps.bpmn.model.statistics.DurationStatVO;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * 桌面示例图表数据服务类
 *
 */
@Service
public class DesktopDemoService {

    @Lazy
    @Autowired
    private IBpmStatisticsService bpmStatisticsService;

    /**
     * Builds a calendar feed of 102 entries and returns it as a JSON array of objects with title,
     * start, backgroundColor and, for some entries, end or url. There are 100 identical entries
     * dated today, one entry spanning today to three days later, and one link entry nine days out.
     */
    public String myCalendar() {
        List<Map<String, Object>> jsonAry = new ArrayList<Map<String, Object>>();
        // Every one of the 100 maps carries the same title and today's date, so the feed holds 100
        // duplicate entries on the current day; each is a separate map, not one shared instance.
        for (int i = 0; i < 100; i++) {
            Map<String, Object> json = new HashMap<String, Object>();
            json.put("title", "所有事件");
            json.put("start", DateFormatUtil.format(new Date(), "yyyy-MM-dd"));
            json.put("backgroundColor", "#F8CB00");
            // The handler is stored as plain text, so after JacksonUtil serialization it arrives
            // as a quoted JSON string, not as a function.
            json.put("eventClick", "function(calEvent){alert(calEvent.title)}");
            jsonAry.add(json);
        }
        Map<String, Object> json2 = new HashMap<String, Object>();
        // One Calendar instance is reused for both later entries, so every add() moves the same
        // running date forward rather than starting again from today.
        Calendar ca = Calendar.getInstance();
        json2.put("title", "长事件");
        json2.put("start", DateFormatUtil.format(ca.getTime(), "yyyy-MM-dd"));
        // Calendar carries overflow into the next month or year itself, so a start on the 30th of
        // a 30-day month gives an end on the 3rd of the next month.
        ca.add(Calendar.DAY_OF_MONTH, 3);
        json2.put("end", DateFormatUtil.format(ca.getTime(), "yyyy-MM-dd"));
        json2.put("backgroundColor", "#89C4F4");
        jsonAry.add(json2);
        Map<String, Object> json3 = new HashMap<String, Object>();
        // This adds to the already advanced date, so the link entry falls 3 + 6 = 9 days after
        // today, not 6.
        ca.add(Calendar.DAY_OF_MONTH, 6);
        json3.put("title", "链接到公司网站");
        json3.put("start", DateFormatUtil.format(ca.getTime(), "yyyy-MM-dd"));
        json3.put("url", "http://www.company.example");
        json3.put("backgroundColor", "#9b59b6");
        jsonAry.add(json3);
        // Here the whole result goes through JacksonUtil and is strict JSON, unlike the chart
        // methods, which use JacksonUtil only for some embedded arrays or not at all.
        return JacksonUtil.toJsonString(jsonAry);
    }

    /**
     * Returns a line-chart option for a week of made-up high and low temperatures; each call draws
     * new random numbers, so two calls rarely return the same text.
     */
    public String lineChart() {
        int[] data1 = new int[7];
        int[] data2 = new int[7];
        // Math.random() is in [0,1), so (int)(r*10) is 0..9: highs land in 15..24 and lows in
        // 0..9. For example, r = 0.73 gives 7 and a high of 22. The seven slots match the seven
        // weekday labels on the x axis.
        for (int i = 0; i <= 6; i++) {
            data1[i] = (int) (Math.random() * 10) + 15;
            data2[i] = (int) (Math.random() * 10);
        }
        // JacksonUtil turns each int array into a bracketed list such as [22,17,19,...], which
        // slots straight into the literal as series data.
        String d1 = JacksonUtil.toJsonString(data1);
        String d2 = JacksonUtil.toJsonString(data2);
        // The fragments go to StringUtil.build in order, and d1 and d2 sit right after the 'data:
        // ' pieces. The low series' mark point (value -2 at index 1) is fixed text and does not
        // follow the random data. The max, min and average marks are left for the chart to
        // compute.
        String data = StringUtil.build("{", "     title: {", "         text: '未来一周气温变化',", "         subtext: '纯属虚构'", "     },",
                "     tooltip: {", "         trigger: 'axis'", "     },", "     legend: {", "         data: ['最高气温', '最低气温']", "     },",
                "     toolbox: {", "         show: true,", "         feature: {", "             dataZoom: {", "                 yAxisIndex: 'none'",
                "             },", "             dataView: {readOnly: false},", "             magicType: {type: ['line', 'bar']},", "             restore: {},",
                "             saveAsImage: {}", "         }", "     },", "     xAxis: {", "         type: 'category',", "         boundaryGap: false,",
                "         data: ['周一', '周二', '周三', '周四', '周五', '周六', '周日']", "     },", "     yAxis: {", "         type: 'value',",
                "         axisLabel: {", "             formatter: '{value} °C'", "         }", "     },", "     series: [", "         {",
                "             name: '最高气温',", "             type: 'line',", "             data: ", d1, ",", "             markPoint: {",
                "                 data: [", "                     {type: 'max', name: '最大值'},", "                     {type: 'min', name: '最小值'}",
                "                 ]", "             },", "             markLine: {", "                 data: [",
                "                     {type: 'average', name: '平均值'}", "                 ]", "             }", "         },", "         {",
                "             name: '最低气温',", "             type: 'line',", "             data: ", d2, ",", "             markPoint: {",
                "                 data: [", "                     {name: '周最低', value: -2, xAxis: 1, yAxis: -1.5}", "                 ]",
                "             },", "             markLine: {", "                 data: [", "                     {type: 'average', name: '平均值'},",
                "                     [{", "                         symbol: 'none',", "                         x: '90%',",
                "                         yAxis: 'max'", "                     }, {", "                         symbol: 'circle',", "                         label: {",
                "                             position: 'start',", "                             formatter: '最大值'", "                         },",
                "                         type: 'max',", "                         name: '最高点'", "                     }]", "                 ]",
                "             }", "         }", "     ]", " }");
        return data;
    }

    /**
     * Returns a bar-chart option with two random twelve-month series, each value kept to one
     * decimal place, against month labels on the x axis.
     */
    public String barChart() {
        float[] data1 = new float[12];
        float[] data2 = new float[12];
        for (int i = 0; i <= 11; i++) {
            // A new DecimalFormat and two new Random instances are created on every pass. The
            // pattern "0.0" keeps at least one integer digit and exactly one fraction digit.
            DecimalFormat dcmFmt = new DecimalFormat("0.0");
            // nextFloat() is in [0,1), so before rounding f1 lies in [0,1000) and f2 in [0,2000).
            float f1 = (new Random().nextFloat() * 1000);
            float f2 = (new Random().nextFloat() * 2000);
            // Formatting then parsing rounds to one decimal using DecimalFormat's default
            // half-even mode. For example, 123.456 becomes "123.5" and then 123.5f. A value such
            // as 999.97 rounds up to 1000.0, so the top of the range is reachable after rounding.
            data1[i] = Float.parseFloat(dcmFmt.format(f1));
            data2[i] = Float.parseFloat(dcmFmt.format(f2));
        }
        String d1 = JacksonUtil.toJsonString(data1);
        String d2 = JacksonUtil.toJsonString(data2);
        // As in lineChart, d1 and d2 follow the 'data: ' pieces. The second series' two mark
        // points carry fixed values and positions (182.2 at index 7, 2.3 at index 11), unrelated
        // to the random data.
        String data = StringUtil.build("{", "     title: {", "         text: '某地区蒸发量和降水量',", "         subtext: '纯属虚构'", "     },",
                "     tooltip: {", "         trigger: 'axis'", "     },", "     legend: {", "         data: ['蒸发量', '降水量']", "     },",
                "     toolbox: {", "         show: true,", "         feature: {", "             dataView: {show: true, readOnly: false},",
                "             magicType: {show: true, type: ['line', 'bar']},", "             restore: {show: true},",
                "             saveAsImage: {show: true}", "         }", "     },", "     calculable: true,", "     xAxis: [", "         {",
                "             type: 'category',",
                "             data: ['1月', '2月', '3月', '4月', '5月', '6月', '7月', '8月', '9月', '10月', '11月', '12月']",
                "         }", "     ],", "     yAxis: [", "         {", "             type: 'value'", "         }", "     ],", "     series: [",
                "         {", "             name: '蒸发量',", "             type: 'bar',", "             data: ", d1, ",", "             markPoint: {",
                "                 data: [", "                     {type: 'max', name: '最大值'},", "                     {type: 'min', name: '最小值'}",
                "                 ]", "             },", "             markLine: {", "                 data: [", "                     {type: 'average', name: '平均值'}",
                "                 ]", "             }", "         },", "         {", "             name: '降水量',", "             type: 'bar',",
                "             data: ", d2, ",", "             markPoint: {", "                 data: [",
                "                     {name: '年最高', value: 182.2, xAxis: 7, yAxis: 183},",
                "                     {name: '年最低', value: 2.3, xAxis: 11, yAxis: 3}", "                 ]", "             },",
                "             markLine: {", "                 data: [", "                     {type: 'average', name: '平均值'}",
                "                 ]", "             }", "         }", "     ]", " }");
        return data;
    }

    public String standardArea() {
        return null;
    }

    public String mixTimelineFinance() {
        return null;
    }

    /**
     * Builds a two-ring pie option: the inner ring shows three totals and the outer ring their
     * eight parts. All figures derive from one random base value, so the rings agree with each
     * other.
     */
    public String pieChart() {
        // nonstop is 0..999, and every other figure is a fixed offset from it or from baidu =
        // nonstop + 300. With nonstop = 500 the parts are edm 485, adsense 450, videoAds 380,
        // baidu 800, google 680, bing 600 and other 570.
        int nonstop = (int) (Math.random() * 1000);
        int edm = nonstop - 15;
        int adsense = nonstop - 50;
        int videoAds = nonstop - 120;
        int baidu = nonstop + 300;
        int google = baidu - 120;
        int bing = baidu - 200;
        int other = baidu - 230;
        // mad sums the three advertising parts, so the inner marketing slice equals those outer
        // slices combined: 485 + 450 + 380 = 1315 for nonstop = 500.
        int mad = edm + adsense + videoAds;
        // se likewise totals the four search parts, 800 + 680 + 600 + 570 = 2650 in the same
        // example. nonstop appears unchanged in both rings.
        int se = baidu + google + bing + other;
        // The ints are passed straight into StringUtil.build between the text pieces. The inner
        // ring preselects the marketing slice under single selection mode. In the outer label
        // formatter, the doubled backslash before n leaves a literal backslash-n in the output,
        // which the script side reads as a line break inside the single-quoted string. The a, hr,
        // b and per tags there refer to entries of the rich block below.
        String data = StringUtil.build("{", "     tooltip: {", "         trigger: 'item',", "         formatter: '{a} <br/>{b}: {c} ({d}%)'",
                "     },", "     legend: {", "         data: ['直达', '营销广告', '搜索引擎', '邮件营销', '联盟广告', '视频广告', '百度', '谷歌', '必应', '其他']", "     },", "     series: [",
                "         {", "             name: '访问来源',", "             type: 'pie',", "             selectedMode: 'single',", "             radius: [0, '30%'],",
                "             label: {", "                 position: 'inner',", "                 fontSize: 14,", "             },", "             labelLine: {",
                "                 show: false", "             },", "             data: [", "                 {value: ", se, ", name: '搜索引擎'},",
                "                 {value: ", nonstop, ", name: '直达'},", "                 {value: ", mad, ", name: '营销广告', selected: true}", "             ]",
                "         },", "         {", "             name: '访问来源'" + ",", "             type: 'pie',", "             radius: ['45%', '60%'],",
                "             labelLine: {", "                 length: 30,", "             },", "             label: {",
                "                 formatter: '{a|{a}}{abg|}\\n{hr|}\\n  {b|{b}：}{c}  {per|{d}%}  ',", "                 backgroundColor: '#F6F8FC',",
                "                 borderColor: '#8C8D8E',", "                 borderWidth: 1,", "                 borderRadius: 4,", "                 ",
                "                 rich: {", "                     a: {", "                         color: '#6E7079',", "                         lineHeight: 22,",
                "                         align: 'center'", "                     },", "                     hr: {", "                         borderColor: '#8C8D8E',",
                "                         width: '100%',", "                         borderWidth: 1,", "                         height: 0", "                     },",
                "                     b: {", "                         color: '#4C5058',", "                         fontSize: 14,",
                "                         fontWeight: 'bold',", "                         lineHeight: 33", "                     },",
                "                     per: {", "                         color: '#fff',", "                         backgroundColor: '#4C5058',",
                "                         padding: [3, 4],", "                         borderRadius: 4", "                     }", "                 }",
                "             },", "             data: [", "                 {value: ", baidu, ", name: '百度'},", "                 {value: ", nonstop,
                ", name: '直达'},", "                 {value: ", edm, ", name: '邮件营销'},", "                 {value: ", google, ", name: '谷歌'},",
                "                 {value: ", adsense, ", name: '联盟广告'},", "                 {value: ", bing, ", name: '必应'}"
                        + ",", "                 {value: ", videoAds, ", name: '视频广告'},", "                 {value: ", other, ", name: '其他'}",
                "             ]", "         }", "     ]", " }");
        return data;
    }

    /**
     * Returns a fixed scatter option of height (cm) and weight (kg) pairs in two series; nothing
     * varies between calls and no service is used.
     */
    public String scattergram() {
        // The tooltip formatter is a JavaScript function inside the text, which by itself keeps
        // the result from being JSON. It prints both coordinates when the hovered value has more
        // than one element, and name and value otherwise. Each dashed markArea spans its series'
        // min to max on both axes. The vertical markLines at x = 160 and x = 170 are fixed
        // positions, not computed averages.
        String data = StringUtil.build("{", "     title: {", "         text: '男性女性身高体重分布',",
                "         subtext: '抽样调查来自: Heinz 2003'", "     },", "     grid: {", "         left: '3%',", "         right: '7%',",
                "         bottom: '7%',", "         containLabel: true", "     },", "     tooltip: {", "         showDelay: 0,",
                "         formatter: function (params) {", "             if (params.value.length > 1) {",
                "                 return params.seriesName + ' :<br/>'", "                 + params.value[0] + 'cm '",
                "                 + params.value[1] + 'kg ';", "             }", "             else {",
                "                 return params.seriesName + ' :<br/>'", "                 + params.name + ' : '", "                 + params.value + 'kg ';",
                "             }", "         },", "         axisPointer: {", "             show: true,", "             type: 'cross',",
                "             lineStyle: {", "                 type: 'dashed',", "                 width: 1", "             }", "         }", "     },",
                "     toolbox: {", "         feature: {", "             dataZoom: {},", "             brush: {", "                 type: ['rect', 'polygon', 'clear']",
                "             }", "         }", "     },", "     brush: {", "     },", "     legend: {",
                "         data: ['女性','男性'],", "         left: 'center',", "         bottom: 10", "     },", "     xAxis: [", "         {",
                "             type: 'value',", "             scale: true,", "             axisLabel: {", "                 formatter: '{value} cm'",
                "             },", "             splitLine: {", "                 show: false", "             }", "         }", "     ],", "     yAxis: [",
                "         {", "             type: 'value',", "             scale: true,", "             axisLabel: {",
                "                 formatter: '{value} kg'", "             },", "             splitLine: {", "                 show: false", "             }",
                "         }", "     ],", "     series: [", "         {", "             name: '女性',", "             type: 'scatter',",
                "             emphasis: {", "                 focus: 'series'", "             },",
                "             data: [[161.2, 51.6], [167.5, 59.0], [159.5, 49.2], [157.0, 63.0], [155.8, 53.6],",
                "                 [170.0, 59.0], [159.1, 47.6], [166.0, 69.8], [176.2, 66.8], [160.2, 75.2],",
                "                 [172.5, 55.2], [170.9, 54.2], [172.9, 62.5], [153.4, 42.0], [160.0, 50.0],",
                "                 [147.2, 49.8], [168.2, 49.2], [175.0, 73.2], [157.0, 47.8], [167.6, 68.8],",
                "                 [159.5, 50.6], [175.0, 82.5], [166.8, 57.2], [176.5, 87.8], [170.2, 72.8],",
                "                 [174.0, 54.5], [173.0, 59.8], [179.9, 67.3], [170.5, 67.8], [160.0, 47.0],",
                "                 [154.4, 46.2], [162.0, 55.0], [176.5, 83.0], [160.0, 54.4], [152.0, 45.8],",
                "                 [162.1, 53.6], [170.0, 73.2], [160.2, 52.1], [161.3, 67.9], [166.4, 56.6],",
                "                 [168.9, 62.3], [163.8, 58.5], [167.6, 54.5], [160.0, 50.2], [161.3, 60.3],",
                "                 [167.6, 58.3], [165.1, 56.2], [160.0, 50.2], [170.0, 72.9], [157.5, 59.8],",
                "                 [167.6, 61.0], [160.7, 69.1], [163.2, 55.9], [152.4, 46.5], [157.5, 54.3],",
                "                 [168.3, 54.8], [180.3, 60.7], [165.5, 60.0], [165.0, 62.0], [164.5, 60.3],",
                "                 [156.0, 52.7], [160.0, 74.3], [163.0, 62.0], [165.7, 73.1], [161.0, 80.0],",
                "                 [162.0, 54.7], [166.0, 53.2], [174.0, 75.7], [172.7, 61.1], [167.6, 55.7],",
                "                 [151.1, 48.7], [164.5, 52.3], [163.5, 50.0], [152.0, 59.3], [169.0, 62.5],",
                "                 [164.0, 55.7], [161.2, 54.8], [155.0, 45.9], [170.0, 70.6], [176.2, 67.2],",
                "                 [170.0, 69.4], [162.5, 58.2], [170.3, 64.8], [164.1, 71.6], [169.5, 52.8],",
                "                 [163.2, 59.8], [154.5, 49.0], [159.8, 50.0], [173.2, 69.2], [170.0, 55.9],",
                "                 [161.4, 63.4], [169.0, 58.2], [166.2, 58.6], [159.4, 45.7], [162.5, 52.2],",
                "                 [159.0, 48.6], [162.8, 57.8], [159.0, 55.6], [179.8, 66.8], [162.9, 59.4],",
                "                 [161.0, 53.6], [151.1, 73.2], [168.2, 53.4], [168.9, 69.0], [173.2, 58.4],",
                "                 [171.8, 56.2], [178.0, 70.6], [164.3, 59.8], [163.0, 72.0], [168.5, 65.2],",
                "                 [166.8, 56.6], [172.7, 105.2], [163.5, 51.8], [169.4, 63.4], [167.8, 59.0],",
                "                 [159.5, 47.6], [167.6, 63.0], [161.2, 55.2], [160.0, 45.0], [163.2, 54.0],",
                "                 [162.2, 50.2], [161.3, 60.2], [149.5, 44.8], [157.5, 58.8], [163.2, 56.4],",
                "                 [172.7, 62.0], [155.0, 49.2], [156.5, 67.2], [164.0, 53.8], [160.9, 54.4],",
                "                 [162.8, 58.0], [167.0, 59.8], [160.0, 54.8], [160.0, 43.2], [168.9, 60.5],",
                "                 [158.2, 46.4], [156.0, 64.4], [160.0, 48.8], [167.1, 62.2], [158.0, 55.5],",
                "                 [167.6, 57.8], [156.0, 54.6], [162.1, 59.2], [173.4, 52.7], [159.8, 53.2],",
                "                 [170.5, 64.5], [159.2, 51.8], [157.5, 56.0], [161.3, 63.6], [162.6, 63.2],",
                "                 [160.0, 59.5], [168.9, 56.8], [165.1, 64.1], [162.6, 50.0], [165.1, 72.3],",
                "                 [166.4, 55.0], [160.0, 55.9], [152.4, 60.4], [170.2, 69.1], [162.6, 84.5],",
                "                 [170.2, 55.9], [158.8, 55.5], [172.7, 69.5], [167.6, 76.4], [162.6, 61.4],",
                "                 [167.6, 65.9], [156.2, 58.6], [175.2, 66.8], [172.1, 56.6], [162.6, 58.6],",
                "                 [160.0, 55.9], [165.1, 59.1], [182.9, 81.8], [166.4, 70.7], [165.1, 56.8],",
                "                 [177.8, 60.0], [165.1, 58.2], [175.3, 72.7], [154.9, 54.1], [158.8, 49.1],",
                "                 [172.7, 75.9], [168.9, 55.0], [161.3, 57.3], [167.6, 55.0], [165.1, 65.5],",
                "                 [175.3, 65.5], [157.5, 48.6], [163.8, 58.6], [167.6, 63.6], [165.1, 55.2],",
                "                 [165.1, 62.7], [168.9, 56.6], [162.6, 53.9], [164.5, 63.2], [176.5, 73.6],",
                "                 [168.9, 62.0], [175.3, 63.6], [159.4, 53.2], [160.0, 53.4], [170.2, 55.0],",
                "                 [162.6, 70.5], [167.6, 54.5], [162.6, 54.5], [160.7, 55.9], [160.0, 59.0],",
                "                 [157.5, 63.6], [162.6, 54.5], [152.4, 47.3], [170.2, 67.7], [165.1, 80.9],",
                "                 [172.7, 70.5], [165.1, 60.9], [170.2, 63.6], [170.2, 54.5], [170.2, 59.1],",
                "                 [161.3, 70.5], [167.6, 52.7], [167.6, 62.7], [165.1, 86.3], [162.6, 66.4],",
                "                 [152.4, 67.3], [168.9, 63.0], [170.2, 73.6], [175.2, 62.3], [175.2, 57.7],",
                "                 [160.0, 55.4], [165.1, 104.1], [174.0, 55.5], [170.2, 77.3], [160.0, 80.5],",
                "                 [167.6, 64.5], [167.6, 72.3], [167.6, 61.4], [154.9, 58.2], [162.6, 81.8],",
                "                 [175.3, 63.6], [171.4, 53.4], [157.5, 54.5], [165.1, 53.6], [160.0, 60.0],",
                "                 [174.0, 73.6], [162.6, 61.4], [174.0, 55.5], [162.6, 63.6], [161.3, 60.9],",
                "                 [156.2, 60.0], [149.9, 46.8], [169.5, 57.3], [160.0, 64.1], [175.3, 63.6],",
                "                 [169.5, 67.3], [160.0, 75.5], [172.7, 68.2], [162.6, 61.4], [157.5, 76.8],",
                "                 [176.5, 71.8], [164.4, 55.5], [160.7, 48.6], [174.0, 66.4], [163.8, 67.3]",
                "             ],", "             markArea: {", "                 silent: true,", "                 itemStyle: {",
                "                     color: 'transparent',", "                     borderWidth: 1,", "                     borderType: 'dashed'",
                "                 },", "                 data: [[{", "                     name: '女性分布区间',", "                     xAxis: 'min',",
                "                     yAxis: 'min'", "                 }, {", "                     xAxis: 'max',", "                     yAxis: 'max'", "                 }]]",
                "             },", "             markPoint: {", "                 data: [", "                     {type: 'max', name: '最大值'},",
                "                     {type: 'min', name: '最小值'}", "                 ]", "             },", "             markLine: {",
                "                 lineStyle: {", "                     type: 'solid'", "                 },", "                 data: [",
                "                     {type: 'average', name: '平均值'},", "                     { xAxis: 160 }", "                 ]", "             }",
                "         },", "         {", "             name: '男性',", "             type: 'scatter',", "             emphasis: {",
                "                 focus: 'series'", "             },",
                "             data: [[174.0, 65.6], [175.3, 71.8], [193.5, 80.7], [186.5, 72.6], [187.2, 78.8],",
                "                 [181.5, 74.8], [184.0, 86.4], [184.5, 78.4], [175.0, 62.0], [184.0, 81.6],",
                "                 [180.0, 76.6], [177.8, 83.6], [192.0, 90.0], [176.0, 74.6], [174.0, 71.0],",
                "                 [184.0, 79.6], [192.7, 93.8], [171.5, 70.0], [173.0, 72.4], [176.0, 85.9],",
                "                 [176.0, 78.8], [180.5, 77.8], [172.7, 66.2], [176.0, 86.4], [173.5, 81.8],",
                "                 [178.0, 89.6], [180.3, 82.8], [180.3, 76.4], [164.5, 63.2], [173.0, 60.9],",
                "                 [183.5, 74.8], [175.5, 70.0], [188.0, 72.4], [189.2, 84.1], [172.8, 69.1],",
                "                 [170.0, 59.5], [182.0, 67.2], [170.0, 61.3], [177.8, 68.6], [184.2, 80.1],",
                "                 [186.7, 87.8], [171.4, 84.7], [172.7, 73.4], [175.3, 72.1], [180.3, 82.6],",
                "                 [182.9, 88.7], [188.0, 84.1], [177.2, 94.1], [172.1, 74.9], [167.0, 59.1],",
                "                 [169.5, 75.6], [174.0, 86.2], [172.7, 75.3], [182.2, 87.1], [164.1, 55.2],",
                "                 [163.0, 57.0], [171.5, 61.4], [184.2, 76.8], [174.0, 86.8], [174.0, 72.2],",
                "                 [177.0, 71.6], [186.0, 84.8], [167.0, 68.2], [171.8, 66.1], [182.0, 72.0],",
                "                 [167.0, 64.6], [177.8, 74.8], [164.5, 70.0], [192.0, 101.6], [175.5, 63.2],",
                "                 [171.2, 79.1], [181.6, 78.9], [167.4, 67.7], [181.1, 66.0], [177.0, 68.2],",
                "                 [174.5, 63.9], [177.5, 72.0], [170.5, 56.8], [182.4, 74.5], [197.1, 90.9],",
                "                 [180.1, 93.0], [175.5, 80.9], [180.6, 72.7], [184.4, 68.0], [175.5, 70.9],",
                "                 [180.6, 72.5], [177.0, 72.5], [177.1, 83.4], [181.6, 75.5], [176.5, 73.0],",
                "                 [175.0, 70.2], [174.0, 73.4], [165.1, 70.5], [177.0, 68.9], [192.0, 102.3],",
                "                 [176.5, 68.4], [169.4, 65.9], [182.1, 75.7], [179.8, 84.5], [175.3, 87.7],",
                "                 [184.9, 86.4], [177.3, 73.2], [167.4, 53.9], [178.1, 72.0], [168.9, 55.5],",
                "                 [157.2, 58.4], [180.3, 83.2], [170.2, 72.7], [177.8, 64.1], [172.7, 72.3],",
                "                 [165.1, 65.0], [186.7, 86.4], [165.1, 65.0], [174.0, 88.6], [175.3, 84.1],",
                "                 [185.4, 66.8], [177.8, 75.5], [180.3, 93.2], [180.3, 82.7], [177.8, 58.0],",
                "                 [177.8, 79.5], [177.8, 78.6], [177.8, 71.8], [177.8, 116.4], [163.8, 72.2],",
                "                 [188.0, 83.6], [198.1, 85.5], [175.3, 90.9], [166.4, 85.9], [190.5, 89.1],",
                "                 [166.4, 75.0], [177.8, 77.7], [179.7, 86.4], [172.7, 90.9], [190.5, 73.6],",
                "                 [185.4, 76.4], [168.9, 69.1], [167.6, 84.5], [175.3, 64.5], [170.2, 69.1],",
                "                 [190.5, 108.6], [177.8, 86.4], [190.5, 80.9], [177.8, 87.7], [184.2, 94.5],",
                "                 [176.5, 80.2], [177.8, 72.0], [180.3, 71.4], [171.4, 72.7], [172.7, 84.1],",
                "                 [172.7, 76.8], [177.8, 63.6], [177.8, 80.9], [182.9, 80.9], [170.2, 85.5],",
                "                 [167.6, 68.6], [175.3, 67.7], [165.1, 66.4], [185.4, 102.3], [181.6, 70.5],",
                "                 [172.7, 95.9], [190.5, 84.1], [179.1, 87.3], [175.3, 71.8], [170.2, 65.9],",
                "                 [193.0, 95.9], [171.4, 91.4], [177.8, 81.8], [177.8, 96.8], [167.6, 69.1],",
                "                 [167.6, 82.7], [180.3, 75.5], [182.9, 79.5], [176.5, 73.6], [186.7, 91.8],",
                "                 [188.0, 84.1], [188.0, 85.9], [177.8, 81.8], [174.0, 82.5], [177.8, 80.5],",
                "                 [171.4, 70.0], [185.4, 81.8], [185.4, 84.1], [188.0, 90.5], [188.0, 91.4],",
                "                 [182.9, 89.1], [176.5, 85.0], [175.3, 69.1], [175.3, 73.6], [188.0, 80.5],",
                "                 [188.0, 82.7], [175.3, 86.4], [170.5, 67.7], [179.1, 92.7], [177.8, 93.6],",
                "                 [175.3, 70.9], [182.9, 75.0], [170.8, 93.2], [188.0, 93.2], [180.3, 77.7],",
                "                 [177.8, 61.4], [185.4, 94.1], [168.9, 75.0], [185.4, 83.6], [180.3, 85.5],",
                "                 [174.0, 73.9], [167.6, 66.8], [182.9, 87.3], [160.0, 72.3], [180.3, 88.6],",
                "                 [167.6, 75.5], [186.7, 101.4], [175.3, 91.1], [175.3, 67.3], [175.9, 77.7],",
                "                 [175.3, 81.8], [179.1, 75.5], [181.6, 84.5], [177.8, 76.6], [182.9, 85.0],",
                "                 [177.8, 102.5], [184.2, 77.3], [179.1, 71.8], [176.5, 87.9], [188.0, 94.3],",
                "                 [174.0, 70.9], [167.6, 64.5], [170.2, 77.3], [167.6, 72.3], [188.0, 87.3],",
                "                 [174.0, 80.0], [176.5, 82.3], [180.3, 73.6], [167.6, 74.1], [188.0, 85.9],",
                "                 [180.3, 73.2], [167.6, 76.3], [183.0, 65.9], [183.0, 90.9], [179.1, 89.1],",
                "                 [170.2, 62.3], [177.8, 82.7], [179.1, 79.1], [190.5, 98.2], [177.8, 84.1],",
                "                 [180.3, 83.2], [180.3, 83.2]", "             ],", "             markArea: {", "                 silent: true,",
                "                 itemStyle: {", "                     color: 'transparent',", "                     borderWidth: 1,",
                "                     borderType: 'dashed'", "                 },", "                 data: [[{", "                     name: '男性分布区间',",
                "                     xAxis: 'min',", "                     yAxis: 'min'", "                 }, {", "                     xAxis: 'max',",
                "                     yAxis: 'max'", "                 }]]", "             },", "             markPoint: {", "                 data: [",
                "                     {type: 'max', name: '最大值'},", "                     {type: 'min', name: '最小值'}", "                 ]", "             },",
                "             markLine: {", "                 lineStyle: {", "                     type: 'solid'", "                 },",
                "                 data: [", "                     {type: 'average', name: '平均值'},", "                     { xAxis: 170 }",
                "                 ]", "             }", "         }", "     ]", " }");
        return data;
    }

    /**
     * Returns six 'yyyy-MM' keys, oldest first: the five months before the current one, then the
     * current month, crossing into last year when needed.
     */
    private List<String> getFirstSixDate() {
        Calendar ca = Calendar.getInstance();
        List<String> dateList = new ArrayList<String>();
        // Calendar.MONTH is zero-based (January is 0), so month runs from -6 in January to 5 in
        // December. A negative value means some of the six months lie in the previous year.
        int month = ca.get(Calendar.MONTH) - 6;
        // 默认年份为今年
        int year1 = ca.get(Calendar.YEAR);
        // year2 stays the current year throughout. year1 is the year written into each key and may
        // start as last year.
        int year2 = ca.get(Calendar.YEAR);

        // month <= 0 covers January through July. For July, month is 0: year1 starts as last year,
        // but the first loop pass resets it, giving months 02..07 of this year.
        if (month <= 0) {
            // 如果当前月份减去6小于等于0, 那么年份应当是去年
            year1 = year2 - 1;
        }
        StringBuffer stringBuffer = new StringBuffer();
        // Worked example for March (MONTH 2, month -4, year1 last year): i = 1..3 give month + i =
        // -3..-1, so months 10, 11, 12 of last year. i = 4..6 give 0..2, which switch year1 to
        // this year and yield 1, 2, 3. For December (month 5), each i gives month + i + 1 = 7..12
        // of this year.
        for (int i = 1; i <= 6; ++i) {
            int month2;
            if (month > 6) {
                month2 = month - 6 + i;
            } else {
                // A negative month + i counts back from December, with year1 still holding last
                // year. Adding 13 maps -1 to 12 and -5 (the lowest reachable, in January) to 8.
                if (month + i < 0) {
                    month2 = month + i + 13;
                } else {
                    // Once month + i reaches 0 the key belongs to the current year. Because month
                    // + i only grows with i, year1 never returns to last year later in the loop.
                    // Adding 1 turns the zero-based value into a calendar month, e.g. 0 into 1 for
                    // January.
                    year1 = year2;
                    month2 = month + i + 1;
                }
            }
            // Months below 10 get a leading zero so every key has the 'yyyy-MM' shape, e.g. month
            // 3 is written as -03.
            if (month2 < 10) {
                stringBuffer.append(year1).append("-0").append(month2);
            } else {
                stringBuffer.append(year1).append("-").append(month2);
            }
            dateList.add(stringBuffer.toString());
            // The buffer is cleared after each key, so one StringBuffer serves all six keys
            // without carrying text from one to the next.
            stringBuffer.setLength(0);
        }

        return dateList;
    }

    /**
     * Builds a three-line trend option of minimum, average and maximum durations for the last six
     * months. It takes the figures from the statistics service and fills months that have no
     * figures with zero.
     */
    public String averageDurationTrendChart() {
        List<Long> mingList = new ArrayList<Long>();
        List<Long> averageList = new ArrayList<Long>();
        List<Long> maxList = new ArrayList<Long>();
        // dateList fixes both the x-axis labels and the order of all three series, so index k of
        // each list belongs to the month at dateList index k.
        List<String> dateList = getFirstSixDate();
        // 获取流程耗时统计数据
        List<DurationStatVO> durationStatVOList = bpmStatisticsService.durationStatistics().getData();
        // 将数据装入MAP中去
        Map<String, DurationStatVO> dateMap = new HashMap<>();
        // Keys are each VO's getDate() text, and a later VO with the same date replaces an earlier
        // one. Only VOs whose date equals one of the six 'yyyy-MM' keys exactly are ever read.
        for (DurationStatVO statVO : durationStatVOList) {
            dateMap.put(statVO.getDate(), statVO);
        }
        Boolean tag = false;
        // Each of the six months adds exactly one value to each list, either found figures or
        // zeros. So all three lists end with six entries aligned with dateList.
        for (String str : dateList) {
            for (Map.Entry<String, DurationStatVO> entry : dateMap.entrySet()) {
                // The scan over entrySet finds the same entry a lookup by key would. The break
                // stops at the first match, which is the only one because map keys are unique.
                if (entry.getKey().equals(str)) {
                    maxList.add(entry.getValue().getDurationMax());
                    averageList.add(entry.getValue().getDurationAvg());
                    mingList.add(entry.getValue().getDurationMin());
                    tag = true;
                    break;
                }
            }
            // A month with no matching statistics gets 0 in all three series. For example, if only
            // the current month has data, the first five points of each line are 0.
            if (!tag) {
                maxList.add(0L);
                averageList.add(0L);
                mingList.add(0L);
            }
            // tag is reset for every month, so a hit for one month does not suppress the zero
            // filling of the next.
            tag = false;
        }
        // 拼接图表所需数据
        String data = StringUtil.build("{", "     tooltip: {", "         trigger: 'axis' ", "     },",
                "     legend: {", "         data: ['最小', '平均', '最大']", "     },",
                "     grid: {", "         left: '3%',", "         right: '4%',", "         bottom: '3%',",
                "         containLabel: true", "     },", "     toolbox: {", "         feature: {",
                "           saveAsImage: {},", "         },", "         right: '5%'", "       },", "     xAxis: {",
                "         type: 'category',", "         boundaryGap: true,", "         data: ",
                JacksonUtil.toJsonString(dateList), "", "      },", "      yAxis: {", "         type: 'value'",
                "       },", "      series: [", "         {", "            name: '最小',",
                "            type: 'line',", "            data: ", mingList, "", "          },", "          {",
                "             name: '平均',", "             type: 'line',", "             data: ", averageList,
                "", "           },", "           {", "              name: '最大',",
                "              type: 'line',", "              data: ", maxList, "", "            }", "        ]", " }");
        // The date list goes through JacksonUtil as a JSON array of quoted strings. The three Long
        // lists are handed to StringUtil.build as list objects, so their text in the option
        // depends on how build renders a List.
        return data;
    }
}
