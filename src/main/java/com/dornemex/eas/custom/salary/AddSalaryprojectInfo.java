package com.dornemex.eas.custom.salary;

import com.dornemex.eas.framework.CoreBaseInfo;

/**
 * 增项薪酬项目（CT_CUS_AddSalaryproject）
 */
public class AddSalaryprojectInfo extends CoreBaseInfo {
}
