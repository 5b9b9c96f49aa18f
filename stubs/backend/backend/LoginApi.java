/*
 * Stand-in for the app's backend server: the paths of com.jy.makef.net.LoginService (register,
 * password / SMS / third-party login, password change and reset, user info) plus the SMS-code path
 * of BaseService they rest on.
 */
package backend;

class LoginApi {

    static void register(BackendServer s) {
        // The stand-in for the SMS gateway: the code goes to the log.
        s.on("api/getSmsCode.do", r -> {
            String tel = r.query("tel");
            if (!tel.matches("1\\d{10}")) {
                throw new Refused("请输入正确的手机号");
            }
            r.store.makeSmsCode(tel);
            return "";
        });

        s.on("api/register.do", r -> {
            String phone = r.str("username");
            if (r.store.byUsername(phone) != null) {
                throw new Refused("该手机号已注册");
            }
            if (r.str("password").isEmpty()) {
                throw new Refused("请输入密码");
            }
            String invite = r.str("invitCode");
            if (!invite.isEmpty() && r.store.byInviteCode(invite) == null) {
                throw new Refused("邀请码不存在");
            }
            r.store.checkSms(phone, r.str("smsCode"));
            return r.store.createUser(phone, r.str("password"), invite).id;
        });

        s.on("api/login.do", r -> {
            Store.UserRec u = r.store.byUsername(r.str("username"));
            if (u == null || u.password == null || !u.password.equals(r.str("password"))) {
                throw new Refused("账号或密码错误");
            }
            return r.store.issueToken(u);
        });

        s.on("api/mobileLogin.do", r -> {
            String phone = r.str("username");
            Store.UserRec u = r.store.byUsername(phone);
            if (u == null) {
                throw new Refused("该手机号未注册");
            }
            r.store.checkSms(phone, r.str("smsCode"));
            return r.store.issueToken(u);
        });

        s.on("api/forgetPassword.do", r -> {
            String phone = r.str("username");
            Store.UserRec u = r.store.byUsername(phone);
            if (u == null) {
                throw new Refused("该手机号未注册");
            }
            if (r.str("password").isEmpty()) {
                throw new Refused("请输入密码");
            }
            r.store.checkSms(phone, r.str("smsCode"));
            u.password = r.str("password");
            return "";
        });

        // Known openId: code 1 with the UserToken; unknown: code 2 (the app opens third registration).
        s.on("api/thirdLogin.do", r -> {
            String field = openIdField(r.integer("platform", 0));
            String openId = r.str("openId");
            if (!openId.isEmpty()) {
                for (Store.UserRec u : r.store.users.values()) {
                    if (openId.equals(Store.s(u.info, field))) {
                        return r.store.issueToken(u);
                    }
                }
            }
            throw new Refused("该账号尚未绑定手机号");
        });

        // Binds the openId to the phone's account, creating the account for a new phone.
        s.on("api/thirdRegister.do", r -> {
            String field = openIdField(r.integer("platform", 0));
            String openId = r.str("openId");
            if (openId.isEmpty()) {
                throw new Refused("第三方账号信息缺失");
            }
            String phone = r.str("username");
            Store.UserRec u = r.store.byUsername(phone);
            String invite = r.str("invitCode");
            if (u == null && !invite.isEmpty() && r.store.byInviteCode(invite) == null) {
                throw new Refused("邀请码不存在");
            }
            r.store.checkSms(phone, r.str("smsCode"));
            if (u == null) {
                u = r.store.createUser(phone, null, invite);
            }
            u.info.addProperty(field, openId);
            return u.id;
        });

        s.on("api/author/modifyPassword.do", r -> {
            Store.UserRec me = r.me();
            if (!me.username().equals(r.str("username"))) {
                throw new Refused("账号不一致");
            }
            if (me.password == null || !me.password.equals(r.str("oldPassword"))) {
                throw new Refused("原密码错误");
            }
            if (r.str("newPassword").isEmpty()) {
                throw new Refused("请输入新密码");
            }
            me.password = r.str("newPassword");
            return "";
        });

        // The user given by userId, else by username; relation fields relative to the caller.
        s.on("api/author/getUserInfo.do", r -> {
            Store.UserRec u = r.query("userId").isEmpty() ? r.store.byUsername(r.query("username")) : r.store.byId(r.query("userId"));
            if (u == null) {
                throw new Refused("用户不存在");
            }
            return r.store.user(u, r.me());
        });
    }

    /** UserInfro field of the platform's open id: 1 QQ, 2 WeChat, 3 Weibo. */
    private static String openIdField(int platform) throws Refused {
        switch (platform) {
            case 1:
                return "qqOpenId";
            case 2:
                return "wxOpenId";
            case 3:
                return "wbOpenId";
            default:
                throw new Refused("不支持的登录方式");
        }
    }
}
