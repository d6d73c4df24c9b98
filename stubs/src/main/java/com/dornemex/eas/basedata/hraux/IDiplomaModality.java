// Stand-in for the platform's diploma modality service.
package com.dornemex.eas.basedata.hraux;

import com.dornemex.bos.BOSException;
import com.dornemex.eas.framework.ICoreBase;

public interface IDiplomaModality extends ICoreBase {
	DiplomaModalityCollection getDiplomaModalityCollection(String oql) throws BOSException;
}
