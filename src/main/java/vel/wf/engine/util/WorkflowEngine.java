/*
 * Static entry points into the workflow engine. run advances the transaction already on the
 * request's stack, using the outcome stored there. createNewTrx and createNewOffLineTrx start a
 * transaction and then fire the enter notifications of its first state; the offline one needs no
 * request and uses the given Hibernate session and the stack it returns. createAndUpdateTrx
 * creates and advances in one call, and no notification is fired here.
 */
package vel.wf.engine.util;

import javax.servlet.http.HttpServletRequest;

import org.hibernate.Session;

import vel.wf.common.util.NotificationUtil;
import vel.wf.common.util.WFStack;
import vel.wf.trx.model.WFObject;

public class WorkflowEngine 
{
	
	public static void run(HttpServletRequest request) throws Exception
	{
		TransactionUtil util=new TransactionUtil(request);
		util.updateTrx();
	}
	
	public static void createNewTrx(HttpServletRequest request,WFObject trxObj,String outcome)throws Exception
	{
		NewTransactionUtill util= new NewTransactionUtill(request,trxObj,outcome);
		util.createTrx();
		NotificationUtil notiUtil= new NotificationUtil(request);
		notiUtil.triggerOnEnter();
	}
	
	public static void createNewOffLineTrx(WFObject trxObj,String outcome,Session hibSes)throws Exception
	{
		NewTransactionOFFLineUtill util= new NewTransactionOFFLineUtill(trxObj,outcome,hibSes);
		WFStack stack=util.createTrx();
		NotificationUtil notiUtil= new NotificationUtil(stack);
		notiUtil.triggerOnEnter();
	}
	public static void createAndUpdateTrx(HttpServletRequest request,WFObject trxObj,String outcome)throws Exception
	{
		NewTransactionUtill util= new NewTransactionUtill(request,trxObj,outcome);
		util.createandUpdateTrx();
	}
}
