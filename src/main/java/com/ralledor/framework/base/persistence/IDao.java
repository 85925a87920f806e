package com.ralledor.framework.base.persistence;

/**
 * 数据访问对象的标记接口
 */
public interface IDao {
}
