/*
 * Builds one compilation unit per table: a public interface named after the domain object plus
 * Dao, placed in the package from the context property daoTargetPackage. It imports the record
 * type and extends AbstractBaseDao parameterized with that type, and declares no methods of its
 * own.
 */
package com.selbelix.toolkit.mybatis.generator.codegen;

import java.util.ArrayList;
import java.util.List;

import org.mybatis.generator.api.dom.java.CompilationUnit;
import org.mybatis.generator.api.dom.java.FullyQualifiedJavaType;
import org.mybatis.generator.api.dom.java.Interface;
import org.mybatis.generator.api.dom.java.JavaVisibility;
import org.mybatis.generator.codegen.AbstractJavaGenerator;

public class DaoJavaGenerator extends AbstractJavaGenerator {
	private static final String DAO_TARGET_PACKAGE="daoTargetPackage";
	public DaoJavaGenerator() {
		super();
	}

	@Override
	public List<CompilationUnit> getCompilationUnits() {

		
		String pack = context.getProperty(DAO_TARGET_PACKAGE);
		// 生成接口类
		FullyQualifiedJavaType type = new FullyQualifiedJavaType(pack+"."+introspectedTable.getFullyQualifiedTable().getDomainObjectName() + "Dao");
		Interface interfaze = new Interface(type);
		interfaze.setVisibility(JavaVisibility.PUBLIC);

		// 添加import
		interfaze.addImportedType(new FullyQualifiedJavaType(introspectedTable.getBaseRecordType()));

		String baseDaoClassName = pack+".AbstractBaseDao";
		// The import uses the new interface's own package, which equals pack, so AbstractBaseDao
		// is expected to sit in the Dao package.
		interfaze.addImportedType(new FullyQualifiedJavaType(type.getPackageName()+".AbstractBaseDao"));
		// 设置父接口
		FullyQualifiedJavaType superInterface = new FullyQualifiedJavaType(baseDaoClassName + "<" + introspectedTable.getBaseRecordType() + ">");
		// With pack com.example.dao and record com.example.User, UserDao extends AbstractBaseDao
		// typed by com.example.User.
		interfaze.addSuperInterface(superInterface);

		List<CompilationUnit> answer = new ArrayList<CompilationUnit>();
		answer.add(interfaze);
		return answer;
	}

}
