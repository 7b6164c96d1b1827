<%@page contentType="text/html; charset=UTF-8"%>
<%@taglib uri="/WEB-INF/jato.tld" prefix="jato"%>
<jato:useViewBean className="">
<html>
<head>
<title></title>
</head>
<body>
<jato:form name="" method="post">
</jato:form>
</body>
</html>
</jato:useViewBean>
