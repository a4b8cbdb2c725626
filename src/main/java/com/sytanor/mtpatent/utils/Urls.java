/*
 * Builds absolute endpoint addresses for a remote web application by appending fixed paths to one
 * base address chosen at class load. Every method is a static getter with no arguments, and the
 * class holds no mutable state, so calls may happen in any order and from any thread. Each path
 * starts with a slash and the shared context segment, then a controller segment such as MemUser,
 * pro, news or recruitment, then an action name ending in .htm. Only the address is produced;
 * query parameters, the HTTP method and response handling are up to the caller.
 */
package com.sytanor.mtpatent.utils;

/**
 * Only static members are declared, so callers use the class name directly and never need an
 * instance.
 */
public class Urls {
	/**
	 * Read once when the class is initialised, so setting the property later has no effect on any
	 * getter. When the property is absent the built-in default is used. Paths below begin with a
	 * slash, so the base must not end with one: a base ending in "/" yields
	 * "...8081//sytanor-front-mo/..." with a doubled slash.
	 */
	public static final String BASE_URL = System.getProperty("mtpatent.base_url", "http://www.patent-service.example:8081");

	/**
	 * 区域列表
	 * 
	 * @return
	 */
	public static String getAreaListUrl() {
		// Since BASE_URL comes from a method call it is not a compile-time constant, so this
		// concatenation runs on every call and returns a new String each time; compare results
		// with equals, not ==.
		return BASE_URL + "/sytanor-front-mo/MemUser/getAreaList.htm";
	}

	/**
	 * 查询薪资范围列表
	 * 
	 * @return
	 */
	public static String getQuerySalaryListUrl() {
		return BASE_URL + "/sytanor-front-mo/MemUser/querySalaryList.htm";
	}

	/**
	 * 查询专业列表
	 * 
	 * @return
	 */
	public static String getZhuanyeListUrl() {
		return BASE_URL + "/sytanor-front-mo/MemUser/getZhuanyeList.htm";
	}

	/**
	 * 获取岗位列表
	 * 
	 * @return
	 */
	public static String getStationListUrl() {
		return BASE_URL + "/sytanor-front-mo/MemUser/toGetgangwei.htm";
	}

	/**
	 * 获取行业列表
	 * 
	 * @return
	 */
	public static String getIndustryListUrl() {
		return BASE_URL + "/sytanor-front-mo/MemUser/toGethangye.htm";
	}

	/**
	 * 获取搜索分类列表
	 * 
	 * @return
	 */
	public static String getSearchFenleiListUrl() {
		// Under the pro segment, like the other product and IP-sale lookups, not under MemUser
		// like the lists above.
		return BASE_URL + "/sytanor-front-mo/pro/searchFenleiList.htm";
	}

	/**
	 * 获取新闻列表
	 * 
	 * @return
	 */
	public static String getNewListUrl() {
		return BASE_URL + "/sytanor-front-mo/news/toNews.htm";
	}

	/**
	 * 获取新闻详情
	 * 
	 * @return
	 */
	public static String getDetailNewsUrl() {
		// Returns exactly the same address as getNewDetailUrl, so changing the news detail path
		// means editing both methods.
		return BASE_URL + "/sytanor-front-mo/news/queryNewsById.htm";
	}

	/**
	 * 获取新闻收藏列表
	 * 
	 * @return
	 */
	public static String getMarkNewListUrl() {
		return BASE_URL + "/sytanor-front-mo/shoucang/collectNews.htm";
	}

	/**
	 * 取消收藏
	 * 
	 * @return
	 */
	public static String deleteMarkLUrl() {
		// Lives under the shoucang segment, while adding a favourite goes through
		// getAddShouchangUrl under the pro segment.
		return BASE_URL + "/sytanor-front-mo/shoucang/delShoucangById.htm";
	}

	/**
	 * 新闻详情
	 * 
	 * @return
	 */
	public static String getNewDetailUrl() {
		// Same path as getDetailNewsUrl; both getters are kept and either one yields the identical
		// string.
		return BASE_URL + "/sytanor-front-mo/news/queryNewsById.htm";
	}

	/**
	 * 登陆
	 * 
	 * @return
	 */
	public static String getLoginUrl() {
		return BASE_URL + "/sytanor-front-mo/login/userLogin.htm";
	}

	/**
	 * 新增简历
	 * 
	 * @return
	 */
	public static String geInsertResumeUrl() {
		// The method name starts with "ge", not "get"; callers must use it as spelled.
		return BASE_URL + "/sytanor-front-mo/MemUser/insertResume.htm";
	}

	/**
	 * 简历内容
	 * 
	 * @return
	 */
	public static String getQueryResumeAllUrl() {
		return BASE_URL + "/sytanor-front-mo/MemUser/queryResumeAll.htm";
	}

	/**
	 * 工作经历
	 */
	public static String getInsertWorkExperienceUrl() {
		// The resume sections, work experience, education and language, each have an insert and an
		// upt path under MemUser, and the pairs differ only in the action name.
		return BASE_URL + "/sytanor-front-mo/MemUser/insertWorkExperience.htm";
	}

	/**
	 * 更改工作经历
	 */
	public static String getUptWorkExperienceUrl() {
		return BASE_URL + "/sytanor-front-mo/MemUser/uptWorkExperience.htm";
	}

	/**
	 * 添加教育背景
	 */
	public static String getInsertEducationUrl() {
		return BASE_URL + "/sytanor-front-mo/MemUser/insertEducation.htm";
	}

	/**
	 * 更改教育背景
	 */
	public static String getUpdateEducationUrl() {
		return BASE_URL + "/sytanor-front-mo/MemUser/uptEducation.htm";
	}

	/**
	 * 添加语言能力
	 */
	public static String getInsertLanguageUrl() {
		return BASE_URL + "/sytanor-front-mo/MemUser/insertLanguage.htm";
	}

	/**
	 * 修改语言能力
	 */
	public static String getUptLanguageUrl() {
		return BASE_URL + "/sytanor-front-mo/MemUser/uptLanguage.htm";
	}

	/**
	 * 个人期望
	 */
	public static String getuptQiwangUrl() {
		return BASE_URL + "/sytanor-front-mo/MemUser/uptQiwang.htm";
	}

	/**
	 * 简历统计
	 * 
	 * @return
	 */
	public static String getQueryJLTJUrl() {
		// Resume statistics sit under recruitment, not under MemUser with the other resume paths.
		return BASE_URL + "/sytanor-front-mo/recruitment/queryJLTJ.htm";
	}

	/**
	 * 简历收藏
	 */
	public static String getQueryMarkJLUrl() {
		return BASE_URL + "/sytanor-front-mo/shoucang/collectResume.htm";
	}

	/**
	 * 收藏职位
	 */
	public static String getQueryMarkZWUrl() {
		// Identical to the path returned by getMarkJobUrl, so both getters resolve to the same
		// endpoint.
		return BASE_URL + "/sytanor-front-mo/shoucang/collectRecruitment.htm";
	}

	/**
	 * 求职信列表
	 * 
	 * @return
	 */
	public static String getQueryJobWantedListUrl() {
		return BASE_URL + "/sytanor-front-mo/recruitment/queryJobWantedList.htm";
	}

	/**
	 * 职位统计
	 * 
	 * @return
	 */
	public static String getQuerZWTJUrl() {
		// The action in the path is queryZPTJ, even though the method name ends in ZWTJ; the path
		// is what reaches the server.
		return BASE_URL + "/sytanor-front-mo/recruitment/queryZPTJ.htm";
	}

	/**
	 * 求职管理
	 * 
	 * @return
	 */
	public static String getMyApplyUrl() {
		return BASE_URL + "/sytanor-front-mo/recruitment/toMyApply.htm";
	}

	/**
	 * 按用户查询招聘职位
	 * 
	 * @return
	 */
	public static String getQueryRecruitmentUrl() {
		return BASE_URL + "/sytanor-front-mo/recruitment/queryRecruitmentByUserId.htm";
	}

	/**
	 * 查询福利
	 * 
	 * @return
	 */
	public static String getQueryWelfareUrl() {
		return BASE_URL + "/sytanor-front-mo/recruitment/queryWelfare.htm";
	}

	/**
	 * 修改招聘职位
	 * @return
	 */
	public static String getUptRecruitmentUrl(){
		return BASE_URL + "/sytanor-front-mo/recruitment/uptRecruitment.htm";
	}
	/**
	 * 查询招聘职位详情
	 * @return
	 */
	public static String getQueryRecruitmentByIdUrl(){
		return BASE_URL +"/sytanor-front-mo/recruitment/queryRecruitmentById.htm";
	}
	/**
	 * c端发求职信
	 * @return
	 */
	public static String getInsertJobWantedUrl(){
		return BASE_URL + "/sytanor-front-mo/recruitment/insertJobWanted.htm";
	}
	/**
	 * c端收藏招聘
	 * @return
	 */
	public static String getMarkJobUrl(){
		// Same path as getQueryMarkZWUrl.
		return BASE_URL + "/sytanor-front-mo/shoucang/collectRecruitment.htm";
	}

	/**
	 * 获取技术专利列表
	 * 
	 * @return
	 */
	public static String getQueryProUrl() {
		return BASE_URL + "/sytanor-front-mo/pro/queryProList.htm";
	}

	/**
	 * 技术收藏列表
	 * 
	 * @return
	 */
	public static String getQueryShoucangProListUrl() {
		return BASE_URL + "/sytanor-front-mo/shoucang/queryShoucangProList.htm";
	}

	/**
	 * 搜索服务列表
	 * 
	 * @return
	 */
	public static String getSearchIpServiceListUrl() {
		return BASE_URL + "/sytanor-front-mo/pro/searchIpServiceList.htm";
	}

	/**
	 * IP出售列表
	 * 
	 * @return
	 */
	public static String getMyTradingUrl() {
		// Listing uses myTrading under proTrading, while detail and store lookups for the same
		// items use the pro segment.
		return BASE_URL + "/sytanor-front-mo/proTrading/myTrading.htm";
	}

	/**
	 * IP出售详情
	 * 
	 * @return
	 */
	public static String getQueryProByIdUrl() {
		return BASE_URL + "/sytanor-front-mo/pro/queryProById.htm";
	}

	/**
	 * 出售店铺名
	 * 
	 * @return
	 */
	public static String getQueryStoreUrl() {
		return BASE_URL + "/sytanor-front-mo/pro/queryStore.htm";
	}

	/**
	 * 所有IP出售列表
	 * 
	 * @return
	 */
	public static String getQueryAllProWithTradingUrl() {
		return BASE_URL + "/sytanor-front-mo/pro/queryAllProWithTrading.htm";
	}

	/**
	 * 新品上线列表
	 * 
	 * @return
	 */
	public static String getXinpinUrl() {
		return BASE_URL + "/sytanor-front-mo/pro/xinpin.htm";
	}

	/**
	 * 查询商品联系方式
	 * 
	 * @return
	 */
	public static String getQueryProContactUrl() {
		return BASE_URL + "/sytanor-front-mo/pro/queryProContact.htm";
	}

	/**
	 * 添加收藏
	 * 
	 * @return
	 */
	public static String getAddShouchangUrl() {
		// Adding a favourite uses the pro segment, unlike the listing and removal paths, which use
		// shoucang.
		return BASE_URL + "/sytanor-front-mo/pro/addShouchang.htm";
	}

	/**
	 * 添加求职信（企业招聘）
	 * @return
	 */
	public static String getAddqyzpjlUrl(){
		// The action is toAddWantedResume under recruitment, which differs from insertJobWanted
		// used by getInsertJobWantedUrl.
		return BASE_URL + "/sytanor-front-mo/recruitment/toAddWantedResume.htm";
	}
	/**
	 * 新闻浏览量
	 * @return
	 */
	public static String getNewsReadCountUrl(){
		// Posting to insertNewsLog is what records a read; the address holds no news id, so the
		// caller must send it separately.
		return BASE_URL + "/sytanor-front-mo/news/insertNewsLog.htm";
	}
	/**
	 * 上传图片
	 * @return
	 */
	public static String getUploadicUrl(){
		// The action name is upload22 and must match the server exactly.
		return BASE_URL + "/sytanor-front-mo/upload/upload22.htm";
	}
	/**
	 * 增加店铺信息
	 * @return
	 */
	public static String getInsertStoreUrl(){
		return BASE_URL+"/sytanor-front-mo/store/insertStore.htm";
	}
	/**
	 * 修改店铺信息
	 */
	public static String getUpdateStoreUrl(){
		return BASE_URL+"/sytanor-front-mo/store/updateStore.htm";
	}
	/**
	 * 搜索企业信息
	 */
	public static String getSearchEnterpriseUrl(){
		return BASE_URL+"/sytanor-front-mo/enterprise/searchEnterprise.htm";
	}
	/**
	 * 增加企业信息
	 */
	public static String getInsertEPUrl(){
		return BASE_URL+"/sytanor-front-mo/enterprise/insertEP.htm";
	}
	/**
	 * 修改企业信息
	 */
	public static String getUpdateEPEPUrl(){
		return BASE_URL+"/sytanor-front-mo/enterprise/updateEP.htm";
	}
	/**
	 * 用户中心
	 */
	public static String getToUserCenterUrl(){
		return BASE_URL + "/sytanor-front-mo/userCenter/toUserCenter.htm";
	}
	/**
	 * 修改基本信息
	 */
	public static String getUptMemUserUrl(){
		return BASE_URL + "/sytanor-front-mo/userCenter/uptMemUser.htm";
	}
	/**
	 * 资源融资
	 */
	public static String submitzyrzUrl(){
		// The only path under the financing segment.
		return BASE_URL + "/sytanor-front-mo/financing/insertFinancing.htm";
	}
	/**
	 * 发表意见
	 */
	public static String sendUserContentUrl(){
		// Although the getter says "send", it only returns the insertComplain address under
		// userCenter and sends nothing.
		return BASE_URL + "/sytanor-front-mo/userCenter/insertComplain.htm";
	}
	/**
	 * 发布IP求购
	 */
	public static String getInsertIpTradingUrl(){
		// The iptrading segment serves both IP purchase requests and IP services, told apart only
		// by the action name.
		return BASE_URL+ "/sytanor-front-mo/iptrading/insertIpTrading.htm";
	}
	/**
	 * 添加IP服务
	 */
	public static String getInsertIpServiceUrl(){
		return BASE_URL + "/sytanor-front-mo/iptrading/insertIpService.htm";
	}
	/**
	 * 修改IP服务
	 */
	public static String getUptIpServiceUrl(){
		return BASE_URL+"/sytanor-front-mo/iptrading/uptIpService.htm";
	}
	/**
	 * 我的评价列表
	 */
	public static String getSearchCommentListByUserIdUrl(){
		return BASE_URL + "/sytanor-front-mo/comment/searchCommentListByUserId.htm";
	}
	/**
	 * 已评价列表
	 */
	public static String getSearchYiPJListUrl(){
		return BASE_URL + "/sytanor-front-mo/comment/searchYiPJList.htm";
	}
	/**
	 * 发布IP出售
	 */
	public static String getInsertTradingUrl(){
		// Publishing an IP sale uses proTrading, whereas publishing and updating an IP purchase
		// use iptrading.
		return BASE_URL + "/sytanor-front-mo/proTrading/insertTrading.htm";
	}
	/**
	 * 修改IP求购
	 */
	public static String getUpIpTradingUrl(){
		return BASE_URL + "/sytanor-front-mo/iptrading/uptIpTrading.htm";
	}
	/**
	 * 数据查询
	 */
	public static String getSearchListUrl(){
		// Both search paths use the msearch segment; this one takes no publisher, the next one
		// filters by publisher.
		return BASE_URL + "/sytanor-front-mo/msearch/msearchList.htm";
	}
	/**
	 * 按发布者查询
	 */
	public static String getSearchByADUrl(){
		return BASE_URL + "/sytanor-front-mo/msearch/msearchByAD.htm";
	}
	/**
	 * 对IP出售商品评论
	 */
	public static String getInsertCommentProUrl(){
		return BASE_URL + "/sytanor-front-mo/comment/insertCommentPro.htm";
	}
	/**
	 * 校验手机号是否已存在
	 */
	public static String getCheckCGYMobilePhoneUrl(){
		// Registration checks and the register action use the regist segment, whereas SMS codes
		// and password reset go through login.
		return BASE_URL + "/sytanor-front-mo/regist/checkCGYMobilePhoneIsExist.htm";
	}
	/**
	 * 获取短信验证码
	 */
	public static String getmsgckcodeUrl(){
		return  BASE_URL + "/sytanor-front-mo/login/getmsgckcode.htm";
	}
	/**
	 * 忘记密码：校验验证码与保存新密码
	 */
	public static String getForgotPasswordUrl(){
		return  BASE_URL + "/sytanor-front-mo/login/forgotPassword.htm";
	}
	/**
	 * 注册接口
	 */
	public static String getRegisterUrl(){
		return BASE_URL + "/sytanor-front-mo/regist/addMemberUser.htm";
	}
	/**
	 * 获取注册协议
	 */
	public static String getCheckAgreementUrl(){
		return BASE_URL +"/sytanor-front-mo/regist/checkAgreement.htm";
	}
	/**
	 * 请求出售协议
	 */
	public static String  getSellAgreementUrl(){
		return BASE_URL +"/sytanor-front-mo/pro/checkServiceAgreement.htm";
	}
	/**
	 * 修改会员头像
	 */
	public static String getUptmemberPictureUrl(){
		// The action contains an underscore, unlike the camel-case action names used elsewhere.
		return BASE_URL +"/sytanor-front-mo/userCenter/uptmember_picture.htm";
	}
	/**
	 * 推送消息
	 */
	public static String getQueryTuiSongUrl(){
			// Only builds the address for the push message query; no message is sent or received
			// here.
			return BASE_URL +"/sytanor-front-mo/userCenter/queryTuiSong.htm";
	}
	/**
	 * 广告库加载
	 */
	public static String getAdListUrl(){
		// The three advertising lists share the ad segment and differ only in action name.
		return BASE_URL + "/sytanor-front-mo/ad/adList.htm";
	}
	/**
	 * 求购广告列表
	 */
	public static String getMaiFuAdListUrl(){
		return BASE_URL + "/sytanor-front-mo/ad/maifuadList.htm";
	}
	/**
	 * 竟价广告列表
	 */
	public static String getMjAdListUrl(){
		// Last getter; a new endpoint follows the same pattern of BASE_URL plus a path starting
		// with a slash.
		return BASE_URL + "/sytanor-front-mo/ad/maijinadList.htm";
	}
}
