package com.selbelix.toolkit.mybatis.demo.dao;

import java.io.Serializable;
import java.util.List;

/**
 * Base interface for data access of one record type T. Each Dao interface that DaoJavaGenerator
 * writes extends an AbstractBaseDao<T> in the DAO target package, with T as the table's base
 * record type, so every method declared here appears on every generated Dao.
 */
public  interface AbstractBaseDao<T>  {
	/**
	 * 
	* @title: find
	* @Description: 按对象来查询
	* @param record 传对象 ，封装值到参数中
	* @return List<T> 
	 */
	public List<T> find(T  record);
	/**
	 * 
	* @title: find
	* @Description: 无条件查询
	* @return List<T>  
	 */
	public List<T> find();
	/**
	 * 
	* @title: findOne
	* @Description: 按ID来查询
	* @param id
	* @return T 
	 */
	public T findOne(Serializable id);

	/**
	 * 
	* @title: findOneByParam
	* @Description:  按参数查询
	* @param param
	* @return T 
	 */
	public T findOneByParam(Object param);
	/**
	 * 
	* @title: findAllByParam
	* @Description: 按参数查询
	* @param param
	* @return List<T> 
	 */
	public List<T> findAllByParam(Object param);
	/**
	 * 
	* @title: findAllByParamCount
	* @Description: 按参数 计数
	* @param param
	* @return int 
	 */
	public int findAllByParamCount(Object param);	
	/**
	 * 
	* @title: insert
	* @Description: 插入
	* @param t 传对象
	* @return int 
	 */
	public int insert(T t);
	/**
	 * 
	* @title: exists
	* @Description:查看是否存在
	* @param id
	* @return boolean 
	 */
	public boolean exists(Serializable id);
	/**
	 * 
	* @title: delete
	* @Description: 按ID删除
	* @param id 
	* @return void 
	 */
	public void delete(Serializable id);
	/**
	 * 
	* @title: delete
	* @Description:按对象删除
	* @param t 
	* @return int 
	 */
	public int delete(T t);
	
	/**
	 * 
	* @title: update
	* @Description: 更新
	* @param t
	* @return int 
	 */
	public int update(T t);
	
	/**
	 * 
	* @title: saveOrUpdate
	* @Description: 新增或者修改
	* @param t
	* @return int 
	 */
	int saveOrUpdate(final T t);
	
	/**
	 * 
	* @title: findCount
	* @Description: 计数
	* @param t
	* @return int 
	 */
	public int findCount(final T t); 
	
	
	
}
