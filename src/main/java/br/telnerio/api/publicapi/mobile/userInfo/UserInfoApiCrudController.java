/*
 * Builds the profile the mobile client loads for the logged-in user. It collects accessible
 * branches and a flat list of permission entries keyed by dashboard code, preference id, program
 * id or fixed key. It adds one feature flag, stock locations, companies and the system version,
 * and returns them all as a UserInfoDTO. Permission entries from several sources are appended in
 * order to a single list, and most program-based entries are forced to false for administrators. A
 * second endpoint lists users reduced to name, code and inactive status.
 */
package br.telnerio.api.publicapi.mobile.userInfo;

import br.telnerio.api.publicapi.mobile.BaseApiController;
import br.telnerio.api.publicapi.mobile.dto.EmpresaDTO;
import br.telnerio.api.publicapi.mobile.dto.FilialDTO;
import br.telnerio.api.publicapi.mobile.dto.FuncionalidadeDTO;
import br.telnerio.api.publicapi.mobile.dto.LocalEstoqueDTO;
import br.telnerio.api.publicapi.mobile.dto.PermissoesDTO;
import br.telnerio.api.publicapi.mobile.dto.UserInfoDTO;
import br.telnerio.commons.bridge.SessaoUtil;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.licenca.Funcionalidade;
import br.telnerio.commons.core.licenca.FuncionalidadeManager;
import br.telnerio.commons.core.sistema.PropriedadeRN;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sistema.UnicoSistema;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Empresa;
import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.LocalEstoque;
import br.telnerio.commons.domain.pojo.PermissaoAcao;
import br.telnerio.commons.domain.pojo.Usuario;
import br.telnerio.commons.domain.pojo.dashboard.PermissaoDashBoard;
import br.telnerio.commons.domain.pojo.enuns.TipoPermissao;
import br.telnerio.commons.domain.regranegocio.LocalEstoqueCommonRN;
import br.telnerio.commons.domain.regranegocio.PerfilFilialCommonRN;
import br.telnerio.commons.domain.regranegocio.PermissaoCommonRN;
import br.telnerio.commons.domain.regranegocio.PermissaoDashBoardCommonRN;
import br.telnerio.commons.modulo.cadastros.regranegocio.EmpresaRN;
import br.telnerio.commons.modulo.cadastros.regranegocio.FilialRN;
import br.telnerio.commons.modulo.cadastros.regranegocio.PermissaoAcaoRN;
import br.telnerio.commons.modulo.cadastros.regranegocio.UsuarioRN;
import br.telnerio.core.aop.DBAutoCommit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/public-api/v1/user-info")
public class UserInfoApiCrudController extends BaseApiController {

    @RequestMapping("/buscar-dados-usuario")
    @DBAutoCommit
    public UserInfoDTO buscaDadosUsuario() throws UnicoMensagemUsuarioException {
        List<FilialDTO> listFiliaisDTO = new ArrayList<>();
        List<PermissoesDTO> listPermissoesDTO = new ArrayList<>();
        List<FuncionalidadeDTO> listFuncionalidadeDTO = new ArrayList<>();
        List<LocalEstoqueDTO> listLocaisEstoqueDTO = new ArrayList<>();
        List<EmpresaDTO> listEmpresaDTO = new ArrayList<>();
        List<Filial> listFiliais;
        Sessao sessao = SessaoUtil.getSessao();
        Usuario usuario = sessao.getUsuario();

        // Administrators get every branch; other users get only the branches linked to their
        // profile.
        if (usuario.isAdministrador())
            listFiliais = FilialRN.getInstance().getFiliais();
        else
            listFiliais = PerfilFilialCommonRN.getInstance().buscaListaFilialPorIdPerfil(usuario.getIdPerfil());

        listFiliais.forEach(filial -> listFiliaisDTO.add(new FilialDTO(filial)));

        // permissoes WEB
        List<PermissaoDashBoard> listPermissoesWEB =
                PermissaoDashBoardCommonRN.getInstance().buscarPorPerfilWeb(usuario.getIdPerfil());

        // On web installs the dashboard counts as enabled regardless of the DASHBOARD feature.
        boolean dashboardAtivado = UnicoSistema.isWeb() || FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.DASHBOARD);

        // Entries without a dashboard code are dropped; the rest become PermissoesDTO keyed by
        // that code.
        listPermissoesWEB.stream()
                .filter(permissaoDashBoard -> !Util.stringNullOrEmpty(permissaoDashBoard.getCodigoDashBoard()))
                .forEach(permissaoDashBoard -> {
                    if(Util.stringNullOrEmpty(permissaoDashBoard.getCodigoDashBoard()))
                        return;

                    // The flag is false only when the permission id is 2 and dashboards are
                    // enabled; for example, id 1 gives true even with dashboards on.
                    boolean desabilitaMenu = permissaoDashBoard.getPermissao().getId().intValue() != 2 || !dashboardAtivado;
                    listPermissoesDTO.add(new PermissoesDTO(permissaoDashBoard.getCodigoDashBoard(), desabilitaMenu));
                });

        // Valida Permissão para as preferencias do Uniplus Mobile.
        Integer[] idPreferenciasUniplusMobile = new Integer[]{37
                                                                 ,  91};

        // Each preference id becomes an entry whose flag is that preference's boolean value for
        // the session's branch.
        for(int idPreferencia : idPreferenciasUniplusMobile){
            listPermissoesDTO.add(new PermissoesDTO(String.valueOf(idPreferencia)
                                                        , PropriedadeRN.getInstance().getPropriedadeBoolean(sessao.getFilial(), idPreferencia)));
        }

        Integer[] idProgramasUniplusMobile = new Integer[]{2
                                                            , 6
                                                            , 102
                                                            , 103
                                                            , 111
                                                            , 126
                                                            , 146
                                                            , 307
                                                            , 310
                                                            , 417
                                                            , 444
                                                            , 702
                                                            , 703
                                                            , 1442
        };


        // Only programs present in the returned map produce entries in the loop below; a missing
        // id gets no entry, and 307 gets an extra entry handled separately.
        Map<Integer,TipoPermissao> listPermissoes = PermissaoCommonRN.getInstance().buscarPermissoesUniplusMobile(sessao.getUsuario().getIdPerfil(), idProgramasUniplusMobile);

        listPermissoes.forEach((idPrograma, tipoPermissao) -> {
            boolean isDesabilitaMenu;
            // Programs 2 and 6 count as disabled for any permission id above 0; the others count
            // as disabled only for id 2.
            if(idPrograma.intValue() == 2 || idPrograma.intValue() == 6){
                isDesabilitaMenu = tipoPermissao.getId().intValue() > 0;
            }else{
                isDesabilitaMenu = tipoPermissao.getId().intValue() == 2;
            }

            // The DTO flag is the inverse of isDesabilitaMenu and is always false for
            // administrators. For example, program 102 with id 0 gives true for a non-admin, and
            // with id 2 gives false.
            listPermissoesDTO.add(new PermissoesDTO(idPrograma.toString(), !isDesabilitaMenu && !usuario.isAdministrador()));
        });

        // Adds a derived 307000000 entry. It is true when program 307 is absent from the map;
        // otherwise it is true only for a non-admin whose 307 permission id is not 2.
        if(listPermissoes.get(307) != null){
            listPermissoesDTO.add(new PermissoesDTO("307000000",
                    listPermissoes.get(307).getId().intValue() != 2 && !usuario.isAdministrador()));
        }else{
            listPermissoesDTO.add(new PermissoesDTO("307000000",
                    true));
        }

        // Permissão da ação "alterar" do programa 6
        PermissaoAcao permissaoAcao = PermissaoAcaoRN.getInstance().buscarPorIdPerfilIdProgramaIdAcao(sessao.getUsuario().getIdPerfil()
                , 6, "alterar");
        // With no stored permission for the alterar action, neither 600000000 nor 600000001 is
        // added. When one exists, both get the same flag, true only for a non-admin with
        // permission id 0.
        if(permissaoAcao != null){
            listPermissoesDTO.add(new PermissoesDTO("600000000"
                    , permissaoAcao.getPermissao().getId().intValue() == 0 && !usuario.isAdministrador()));

            listPermissoesDTO.add(new PermissoesDTO("600000001"
                    , permissaoAcao.getPermissao().getId().intValue() == 0 && !usuario.isAdministrador()));

        }

        // True for a non-admin whose preference isMostrarConsultaVendasMobile is false.
        listPermissoesDTO.add(new PermissoesDTO("CONSULTA_VENDAS"
                , !(usuario.getPreferenciaUsuario().isMostrarConsultaVendasMobile()) && !usuario.isAdministrador()));

        // Features are reported as the FINANCEIRO_DAV id in text form with its active state; this
        // is the only feature entry sent.
        listFuncionalidadeDTO.add(
                new FuncionalidadeDTO(Funcionalidade.FINANCEIRO_DAV.getId().toString(), FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.FINANCEIRO_DAV))
        );


        List<LocalEstoque> listLocaisEstoque = LocalEstoqueCommonRN.getInstance().buscarLista(false);
        listLocaisEstoque.forEach(localEstoque -> listLocaisEstoqueDTO.add(new LocalEstoqueDTO(localEstoque)));
        List<Empresa> listEmpresa = EmpresaRN.getInstance().buscarLista();
        listEmpresa.forEach(empresa -> listEmpresaDTO.add(new EmpresaDTO(empresa)));
        // The version comes from UnicoSistema, so the client receives the running system's version
        // along with the user data.
        return new UserInfoDTO(usuario, listPermissoesDTO, listFiliaisDTO, listLocaisEstoqueDTO, listEmpresaDTO, listFuncionalidadeDTO, UnicoSistema.getVersao());
    }

    @RequestMapping("/buscar-lista-usuario")
    @DBAutoCommit
    public List<Usuario> buscarListaUsuario(){
        // Each user is copied into a fresh Usuario holding only nome, codigo and inativo, so other
        // fields of the stored users are left out of the response.
        return UsuarioRN.getInstance().buscarLista().stream().map(usuario -> {
            Usuario usuarioTratado = new Usuario();
            usuarioTratado.setNome(usuario.getNome());
            usuarioTratado.setCodigo(usuario.getCodigo());
            usuarioTratado.setInativo((usuario.getInativo()));
            return usuarioTratado;
        }).collect(Collectors.toList());
    }

}
