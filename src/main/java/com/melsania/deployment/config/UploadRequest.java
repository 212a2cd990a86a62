/*
 * Upload request carrying the encoded bundle from the packer as text content of its root element.
 */
package com.melsania.deployment.config;

import com.melsania.security.Certificate;
import com.melsania.utils.DOMUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Upload config bundle.
 */
public class UploadRequest extends Request {

  /// Constructor to send bundle.
  public UploadRequest(Certificate cert, BundlePacker packer) throws Exception {

    super("OJ_DeployUploadRQ", cert);

    Document request = getRequest(); Element root = request.getDocumentElement();

    DOMUtilities.addTextNode(root, packer.encode());

    // Raised from the default 120 to 300, since replies to uploads are given more time.
    this.readTimeout = 300;

  }

}
