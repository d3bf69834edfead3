package app.permission;

/**
 * 权限说明的处理, 默认实现直接进行请求
 */
public interface RationaleHandler<T> {
}
