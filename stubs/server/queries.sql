-- The backend's sqlKeys, each a block of statements; values come from the request by name.

-- key: proc_login_lafp_client
SELECT CASE WHEN u.phone IS NULL THEN '0'
            WHEN u.must_change = 1 THEN '2' ELSE '1' END AS QCODE,
       u.empid AS QEMPID, u.compid AS QCOMPID, u.roletype AS QROLETYPE, u.loctype AS QLOCTYPE,
       u.width AS QWIDTH, u.height AS QHEIGHT, u.year_code AS YEAR_CODE, u.ziplevel AS QZIPLEVEL,
       u.name AS QNAME, u.role_tag AS ROLE_TAG
  FROM (SELECT :terinalCode AS phone, :Qpassword AS pwd) p
  LEFT JOIN users u ON u.phone = p.phone AND u.password = p.pwd;

-- key: proc_update_password_client
-- into: .
SELECT CASE WHEN EXISTS (SELECT 1 FROM users WHERE phone = :terinalCode AND password = :oldpassword)
            THEN '1' ELSE '0' END AS Qcode;
UPDATE users SET password = :newpassword, must_change = 0
 WHERE phone = :terinalCode AND password = :oldpassword;

-- key: sql_feedback_upload_client
INSERT INTO feedback (type, status, content) VALUES (:type, :status, :content);

-- key: sql_custom_version_detection_client
SELECT CASE WHEN code = :locversioncode THEN '00' ELSE '01' END AS QCODE,
       filepath AS QFILEPATH, description AS QVERSIONDESC
  FROM versions WHERE type = :versiontype ORDER BY id DESC LIMIT 1;
