/*
 * Looks up desktop columns and renders them. A column's data source is a Spring bean method found
 * by name, its template is rendered by FreeMarker with that data, and a layout's placeholders are
 * filled with the rendered columns. Non-admin users get only the enabled columns their rights
 * grant, and the lists are ordered by SN_.
 */
package com.lc.ibps.common.desktop.repository;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Repository;
import org.springframework.util.ReflectionUtils;

import com.lc.ibps.api.common.rights.entity.RightsContext;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.desktop.persistence.entity.DesktopColumnPo;
import com.lc.ibps.common.rights.repository.RightsConfigRepository;
import com.lc.ibps.common.rights.service.RightsSqlBuilder;

import freemarker.core.TemplateClassResolver;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

/**
 * 桌面栏目仓库：栏目的查找，以及运行栏目的数据来源、用 FreeMarker 渲染栏目模板和布局。
 * 布局设计 HTML 中的 <div data-column="栏目别名"></div> 是栏目的位置，渲染后其中为栏目的 HTML。
 */
@Repository
public class DesktopColumnRepository extends AbstractRepository<DesktopColumnPo> {

	/**
	 * Matches a placeholder with only whitespace inside and captures the alias: <div
	 * data-column="news"> </div> yields news, while a placeholder that already has content is left
	 * as it is.
	 */
	private static final Pattern PLACE = Pattern.compile("<div data-column=\"([^\"]+)\">\\s*</div>");
	/**
	 * One configuration shared by all renders; each template is built per call from the column's
	 * stored HTML.
	 */
	private static final Configuration FREEMARKER = new Configuration(Configuration.VERSION_2_3_31);

	static {
		// 空值显示为空串
		FREEMARKER.setClassicCompatible(true);
		// 模板不能用 ?new 创建类的实例
		FREEMARKER.setNewBuiltinClassResolver(TemplateClassResolver.ALLOWS_NOTHING_RESOLVER);
	}

	/**
	 * 栏目的权限配置
	 */
	private static final String RIGHTS_KEY = "desktopColumn";

	@Resource
	private ApplicationContext applicationContext;
	@Resource
	private RightsConfigRepository rightsConfigRepository;

	public DesktopColumnRepository() {
		super(DesktopColumnPo.class, "IBPS_DESKTOP_COLUMN");
	}

	public DesktopColumnPo getByAlias(String alias) {
		return getOne(where("ALIAS_ = :alias"), "alias", alias);
	}

	/**
	 * 启用的栏目：管理员为全部，否则为用户有权限的。
	 */
	public List<DesktopColumnPo> getDesktopColumnData(Map<String, Object> params, boolean isAdmin, String userId) {
		// Admins get every enabled column ordered by SN_; other users go through the rights
		// filter.
		return isAdmin ? find(where("IS_ENABLED_ = 'Y' ORDER BY SN_")) : findByUserIdFilter(userId);
	}

	/**
	 * 用户有权限的启用栏目：权限配置 desktopColumn 中授予用户的。
	 */
	public List<DesktopColumnPo> findByUserIdFilter(String userId) {
		// Builds a subquery of the column ids granted to the user under the desktopColumn rights
		// types, with ID_ as the column it is matched against.
		String rights = RightsSqlBuilder.buildCrossSqls(rightsConfigRepository.findRightsTypeByKey(RIGHTS_KEY),
				new RightsContext(userId, RIGHTS_KEY, table, "ID_"));
		return find(where("IS_ENABLED_ = 'Y' AND ID_ IN (" + rights + ") ORDER BY SN_"));
	}

	/**
	 * 按栏目分类分组。
	 */
	public Map<String, List<DesktopColumnPo>> getColumnMap(List<DesktopColumnPo> columnList) {
		// LinkedHashMap keeps groups in the order each catalog first appears; a null catalog is
		// grouped under the empty string.
		Map<String, List<DesktopColumnPo>> map = new LinkedHashMap<String, List<DesktopColumnPo>>();
		for (DesktopColumnPo column : columnList) {
			map.computeIfAbsent(StringUtil.defaultString(column.getCatalog()), k -> new ArrayList<DesktopColumnPo>()).add(column);
		}
		return map;
	}

	public String getHtmlById(String desktopColumnId, Map<String, Object> params) {
		return render(get(desktopColumnId), params);
	}

	public String getColumnDataByAlias(String alias, Map<String, Object> params) {
		return render(getByAlias(alias), params);
	}

	public Object getOptionDataByAlias(String alias, Map<String, Object> params) {
		// Runs only the data source and renders nothing.
		return data(getByAlias(alias));
	}

	/**
	 * 渲染布局：给出的栏目（为空时为布局中的全部栏目）放进各自的位置。
	 */
	public String parserDesignHtml(String designHtml, List<DesktopColumnPo> columnList) {
		Map<String, DesktopColumnPo> columns = new HashMap<String, DesktopColumnPo>();
		// When a list is given, only its columns fill placeholders and unknown aliases render
		// empty; when the list is null, each alias is fetched from the database.
		if (columnList != null) {
			for (DesktopColumnPo column : columnList) {
				columns.put(column.getAlias(), column);
			}
		}
		StringBuffer sb = new StringBuffer();
		Matcher matcher = PLACE.matcher(StringUtil.defaultString(designHtml));
		while (matcher.find()) {
			DesktopColumnPo column = columnList == null ? getByAlias(matcher.group(1)) : columns.get(matcher.group(1));
			// Layout rendering passes an empty map, so these templates see no params.
			String html = column == null ? "" : render(column, new HashMap<String, Object>());
			// quoteReplacement stops a $ or backslash in the rendered HTML from being read as a
			// group reference; the placeholder div is kept and the HTML goes inside it.
			matcher.appendReplacement(sb, Matcher.quoteReplacement("<div data-column=\"" + matcher.group(1) + "\">" + html + "</div>"));
		}
		// Copies the text after the last placeholder.
		matcher.appendTail(sb);
		return sb.toString();
	}

	/**
	 * 以数据来源的数据（data）、栏目（column）和参数（params）渲染栏目模板；栏目不存在时为空。
	 */
	private String render(DesktopColumnPo column, Map<String, Object> params) {
		if (column == null) {
			return null;
		}
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("data", data(column));
		model.put("column", column);
		model.put("params", params);
		try {
			StringWriter out = new StringWriter();
			// The alias names the template in error messages, and a null template renders as empty
			// text; the model exposes data, column and params.
			new Template(column.getAlias(), StringUtil.defaultString(column.getTemplateHtml()), FREEMARKER).process(model, out);
			return out.toString();
		} catch (IOException | TemplateException e) {
			// Wraps template failures as an unchecked exception that names the column alias.
			throw new IllegalStateException("栏目【" + column.getAlias() + "】的模板渲染失败：" + e.getMessage(), e);
		}
	}

	/**
	 * 运行数据来源（bean 名.方法名）；没有数据来源时为空。
	 */
	private Object data(DesktopColumnPo column) {
		if (column == null || StringUtil.isBlank(column.getDataFrom())) {
			return null;
		}
		// dataFrom is beanName.methodName: newsService.list calls the no-argument method list on
		// bean newsService. Parts after the second are ignored, and the return value becomes data.
		String[] source = column.getDataFrom().split("\\.");
		Object bean = applicationContext.getBean(source[0]);
		return ReflectionUtils.invokeMethod(ReflectionUtils.findMethod(bean.getClass(), source[1]), bean);
	}

}
