/*
 * Declares the generic data-access contract, typed by record T, that generated Dao interfaces
 * extend: lookups by example record, id or parameter object, counts, insert, update, delete,
 * existence checks and save-or-update.
 */
package com.selbelix.toolkit.mybatis.generator.data.domain;

import java.io.Serializable;
import java.util.List;

public interface AbstractBaseDao<T> {
	public List<T> find(T  record);
	public List<T> find();

	public T findOne(Serializable id);

	public T findOneByParam(Object param);
	public List<T> findAllByParam(Object param);
	public int findAllByParamCount(Object param);	

	public int insert(T t);
	public boolean exists(Serializable id);
	public void delete(Serializable id);
	public int delete(T t);
	public int update(T t);
	int saveOrUpdate(final T t);
	public int findCount(final T t); 
}
