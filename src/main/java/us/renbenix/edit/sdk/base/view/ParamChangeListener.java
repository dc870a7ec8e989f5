package us.renbenix.edit.sdk.base.view;

/**
 * 参数改变监听
 */
public interface ParamChangeListener {

    /**
     * 参数调节中
     *
     * @param type  参数类别
     * @param value 参数值
     */
    public void onValuePreview(String type, int value);

    /**
     * 参数已调节完毕
     *
     * @param type  参数类别
     * @param value 参数值
     */
    public void onValueChanged(String type, int value);

}
