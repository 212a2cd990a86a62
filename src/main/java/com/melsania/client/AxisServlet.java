package com.melsania.client;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.axis.MessageContext;

public class AxisServlet extends org.apache.axis.transport.http.AxisServlet
{

  /**
   * Just adds message context resets after a post.
   * This is done in a finally block so that the context is cleaned up
   * even when exceptions are thrown before the usual cleanup.
   */
  public void doPost(HttpServletRequest request,
                        HttpServletResponse response) throws ServletException, IOException
                        {
                          try {
                            super.doPost(request, response);
                          } finally {
                            // The context is bound to the current thread. Clearing it in finally
                            // stops a reused request thread from carrying one request's state into
                            // the next. Null means no context was set.
                            MessageContext msgContext = MessageContext.getCurrentContext();
                            if (msgContext != null) {
                              msgContext.reset();
                              msgContext.dispose();
                            }
                          }
                        }

}
