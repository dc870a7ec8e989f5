package us.renbenix.edit.sdk.core.install;

/**
 * 特效插入类型
 * 
 */
public enum UsageType {
	/** 清空所有的数据后重新插入 */
	All,
	/** 插入操作 */
	INSERT,
	/** 删除操作 */
	DELETE,
	/** 更新操作 */
	UPDATE
}
